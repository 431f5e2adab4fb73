/*
 * Builds the app's Retrofit ApiService once, on first access to service, over an OkHttp client
 * that adds the user's token to each request. build is shared: it applies 30-second connect and
 * read timeouts, Gson conversion and the RxJava 2 call adapter to any base URL and client builder
 * it is given.
 */
package com.norrovio.net.net

import com.alibaba.fastjson.JSON
import com.norrovio.net.api.ApiService
import com.norrovio.net.api.UrlConstant
import com.norrovio.net.utils.Preference
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's backend. The base URL is UrlConstant.BASE_URL unless the system property
 * "norrovio.baseUrl" names another; every request carries the logged-in user's codeUserToken
 * in the "token" header.
 */
object RetrofitManager {
    private val token: String by Preference("token", "")

    val service: ApiService by lazy {
        build(System.getProperty("norrovio.baseUrl", UrlConstant.BASE_URL), OkHttpClient.Builder()
            .addInterceptor { chain ->
                val userToken = if (token.isEmpty()) "" else JSON.parseObject(token).getString("codeUserToken") ?: ""
                chain.proceed(chain.request().newBuilder().header("token", userToken).build())
            })
    }

    internal fun build(baseUrl: String, client: OkHttpClient.Builder): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiService::class.java)
}
