/*
 * Writes messages to the Android log at error level under the given tag.
 */
package com.norrovio.net.utils

import android.util.Log

object LogUtils {
    fun loge(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
