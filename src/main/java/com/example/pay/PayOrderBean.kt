package com.example.pay

/**
 * A payment order: data is the Alipay order string, or for WeChat Pay the JSON of the pay request.
 */
data class PayOrderBean(val code: Int, val message: String, val data: String)
