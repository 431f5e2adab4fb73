package com.norrovio.net.mvp.model.bean

/**
 * 微信登录时返回的bean
 */
data class LoginWxBean(val access_token: String, val expires_in: String, val refresh_token: String, val openid: String, val scope: String, val errcode: String, val errmsg: String)
