/*
 * Immutable record of eight strings, compared by value as a data class.
 */
package com.norrovio.net.mvp.model.bean

data class WeChatEntity(
    val appleId: String,
    val code: String,
    val password: String,
    val phone: String,
    val pid: String,
    val wxNickname: String,
    val wxOpenId: String,
    val wxProfile: String
)
