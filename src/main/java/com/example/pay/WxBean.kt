package com.example.pay

/**
 * The fields of a WeChat Pay request as the backend signs them.
 */
data class WxBean(
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    val packageValue: String,
    val noncestr: String,
    val timestamp: String,
    val sign: String
)
