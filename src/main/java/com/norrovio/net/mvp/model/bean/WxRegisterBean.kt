/*
 * Wraps a string code and message around login data reused from LoginBean.LoginInfo.
 */
package com.norrovio.net.mvp.model.bean

data class WxRegisterBean(
    val code: String,
    val data: LoginBean.LoginInfo.LoginData,
    val message: String
) {
    /**
     * Carries the same fields as WeChatEntity except pid.
     */
    data class WxRegisterEntity(
        val appleId: String,
        val code: String,
        val password: String,
        val phone: String,
        val wxNickname: String,
        val wxOpenId: String,
        val wxProfile: String
    )
}
