/*
 * Flat record of profile strings plus errcode and errmsg; privilege alone is a mutable ArrayList.
 */
package com.norrovio.net.mvp.model.bean

data class WxUserInfo(
    val openid: String,
    val nickname: String,
    val sex: String,
    val province: String,
    val city: String,
    val country: String,
    val headimgurl: String,
    val privilege: ArrayList<String>,
    val errcode: String,
    val unionid: String,
    val errmsg: String
)
