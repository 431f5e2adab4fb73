package com.alipay.sdk.app

import android.app.Activity

/**
 * Stand-in for the Alipay SDK's PayTask: no cashier can be had here, so every payment answers
 * unpaid (resultStatus 6001, as when the user leaves the cashier). Only a test may set
 * [nextResultStatus] to make the next payment answer otherwise.
 */
class PayTask(private val activity: Activity?) {
    companion object {
        @JvmStatic
        var nextResultStatus: String? = null
    }

    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> {
        val status = nextResultStatus ?: "6001"
        nextResultStatus = null
        return mapOf("resultStatus" to status, "result" to "", "memo" to if (status == "9000") "" else "用户中途取消")
    }
}
