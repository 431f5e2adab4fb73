package com.norrovio.net.utils

import kotlin.jvm.JvmStatic

/**
 * Both keys are fixed literals returned by getters, so every read yields the same placeholder text
 * until replaced here.
 */
object BaiDuKeyUtils {
    @JvmStatic
    val baiduAiApiKey: String
        get() = "YOUR_BAIDU_AI_API_KEY"

    @JvmStatic
    val baiduAiSecretKey: String
        get() = "YOUR_BAIDU_AI_SECRET_KEY"
}
