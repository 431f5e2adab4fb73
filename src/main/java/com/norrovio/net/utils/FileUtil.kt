package com.norrovio.net.utils

import android.content.Context
import android.os.Environment
import java.io.File

object FileUtil {
    /**
     * The folder saved pictures go to (the shared Pictures folder that the gallery lists), ending
     * with a separator so a file name can be appended.
     */
    fun getCameraPath(context: Context): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // mkdirs does nothing when the folder already exists. On a fresh device it creates the
        // folder, so a file written under the returned path has a parent.
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }

    /**
     * The whole text of an asset file.
     */
    fun getAssets(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
