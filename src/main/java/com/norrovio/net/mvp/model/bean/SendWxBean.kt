/*
 * Models a reply whose data holds an outer entity with tokens and an exists flag.
 */
package com.norrovio.net.mvp.model.bean

data class SendWxBean(
    val code: Int,
    val `data`: SendWxEntity,
    val message: String
) {
    data class SendWxEntity(
            val WxUserInfo: SendWxBeanEntity,
            val exists: Boolean,
            val codeUserToken: String,
            val wyyId: String,
            val wyyToken: String
    )
    /**
     * Declared beside SendWxEntity and reached through its WxUserInfo field.
     */
    data class SendWxBeanEntity(
        val wxNickname: String,
        val wxOpenId: String,
        val wxProfile: String
    )
}
