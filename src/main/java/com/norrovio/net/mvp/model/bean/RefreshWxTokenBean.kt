/*
 * Holds the fields of a token refresh reply, including errcode and errmsg, all typed as String.
 */
package com.norrovio.net.mvp.model.bean

data class RefreshWxTokenBean(val access_token: String, val expires_in: String,
                              val refresh_token: String, val openid: String,
                              val scope: String, val errcode: String,
                              val errmsg: String)
