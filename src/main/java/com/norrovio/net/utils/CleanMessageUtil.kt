package com.norrovio.net.utils

import android.content.Context
import java.io.File

object CleanMessageUtil {
    /**
     * Deletes the contents of the internal and external cache folders.
     */
    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        // externalCacheDir is null when external storage is unavailable. Only the contents are
        // removed and the folders stay.
        deleteContents(context.externalCacheDir)
    }

    private fun deleteContents(dir: File?) {
        // listFiles() is null for an unreadable folder, which then deletes nothing.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
