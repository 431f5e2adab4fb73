package com.norrovio.net.mvp.model.bean

/**
 * 版本更新
 */
data class VersionBean(
    val code: Int,
    val message: String,
    val data: String
)
