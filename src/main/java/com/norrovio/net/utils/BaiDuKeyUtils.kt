/*
 * Supplies the API key and secret key strings as static methods callable from Java.
 */
package com.norrovio.net.utils

import kotlin.jvm.JvmStatic

object BaiDuKeyUtils {
    @JvmStatic
    fun getBaiduAiApiKey(): String = "YOUR_BAIDU_AI_API_KEY"

    @JvmStatic
    fun getBaiduAiSecretKey(): String = "YOUR_BAIDU_AI_SECRET_KEY"
}
