/*
 * Holds fixed host and endpoint strings. BASE_URL and WX_BASE_URL end in a slash, as Retrofit
 * requires of a base URL, while BASE_HTML_URL does not.
 */
package com.norrovio.net.api

/**
 * url地址
 */
object UrlConstant {
    //BaseUrl
    const val BASE_URL = "https://api.app.example/"

    //BaseHtmlUrl
    const val BASE_HTML_URL = "https://api.app.example"

    //BaseImgUrl
    const val BASE_IMG_URL = "https://img.app.example/"

    //WxUrl
    const val WX_URL = "https://api.weixin.qq.com/sns/oauth2/access_token"

    //WxUrl
    const val WX_BASE_URL = "https://api.weixin.qq.com/"

    /**
     * Absolute form of the getWXInfo path under WX_BASE_URL.
     */
    const val WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo"

    /**
     * Absolute form of the refreshWxToken path under WX_BASE_URL.
     */
    const val REFRESH_WX_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token"
}
