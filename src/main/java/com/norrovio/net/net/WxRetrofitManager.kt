package com.norrovio.net.net

import com.norrovio.net.api.ApiService
import com.norrovio.net.api.UrlConstant
import okhttp3.OkHttpClient

/**
 * WeChat's OAuth server (UrlConstant.WX_BASE_URL, or the system property "norrovio.wxBaseUrl"),
 * without the app's token header.
 */
object WxRetrofitManager {
    val service: ApiService by lazy {
        // A plain builder is used, so these requests carry no "token" header. Timeouts and
        // converters come from RetrofitManager.build.
        RetrofitManager.build(System.getProperty("norrovio.wxBaseUrl", UrlConstant.WX_BASE_URL), OkHttpClient.Builder())
    }
}
