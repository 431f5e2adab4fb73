package com.norrovio.net.utils

import android.content.Context
import java.io.File

object FileUtil {
    /**
     * The folder saved pictures go to, ending with a separator so a file name can be appended.
     */
    fun getCameraPath(context: Context): String {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "camera")
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }

    /**
     * The whole text of an asset file.
     */
    fun getAssets(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
