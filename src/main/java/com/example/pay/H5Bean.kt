/*
 * Models a gateway response for H5 payment: a status code and message wrapping a nested record of
 * order, signing and payment fields, with no logic.
 */
package com.example.pay

data class H5Bean(
    val code: Int,
    val message: String,
    val data: H5WxBean
) {
    /**
     * Amounts and times are kept as strings, so any arithmetic or date handling must parse them
     * first.
     */
    data class H5WxBean(
        val charset: String,
        val extendInfo: String,
        val jsAppId: String,
        val jsAppUrl: String,
        val merchantId: String,
        val orderId: String,
        val orderTime: String,
        val payInfo: String,
        val payUrl: String,
        val rspCode: String,
        val rspMessage: String,
        val sign: Boolean,
        val signType: String,
        val tn: String,
        val tradeNo: String,
        val tradeType: String,
        val transAmt: String,
        val version: String,
        val wcPayData: String,
        val requestId: String
    )
}
