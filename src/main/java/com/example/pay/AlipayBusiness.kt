/*
 * Runs an Alipay payment on a new thread and maps the SDK's result status to a single callback.
 * The thread started by payForAlipay constructs AliRunnable, and its init block calls run, so the
 * blocking payV2 call happens off the caller's thread. Callbacks fire on that worker thread, so
 * any UI update inside them must be posted to the main thread.
 */
package com.example.pay

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.alipay.sdk.app.PayTask
import kotlin.concurrent.thread

class AlipayBusiness private constructor() {
    companion object {
        private var instance: AlipayBusiness? = null
        /**
         * Creates the instance on the first call and returns that same one on later calls.
         */
        fun get(): AlipayBusiness {
            if (instance == null) {
                instance = AlipayBusiness()
            }
            return instance!!
        }
    }

    interface PayResultCallBack {
        fun onSuccess()
        fun onFail(msg: String?)
    }

    fun payForAlipay(
        activity: Activity?,
        payBeanEntity: String,
        payResultCallBack: PayResultCallBack
    ) {
        thread(start = false) {
            AliRunnable(activity, payBeanEntity, payResultCallBack)
        }.start()
    }

    // Runs the payment right away from its constructor
    internal class AliRunnable(private val activity: Activity?,
                               private val orderInfo: String?,
                               private val payResultCallBack: PayResultCallBack) : Runnable {
        private val ALIPAY_SUCCESS = "9000"
        private val ALIPAY_CANCLE = "6001"
        private val ALIPAY_FAILE = "4000"

        init {
            run()
        }

        override fun run() {
            val alipay = PayTask(activity)
            // A null order skips the SDK entirely and reports failure.
            if (orderInfo != null) {
                val result = alipay.payV2(orderInfo, true)
                val resultStatus = PayResult(result).getResultStatus()
                Log.e("====", "result=$result")
                when {
                    // Only the success code calls onSuccess; cancel gets its own message, and any
                    // other status, known or unknown, reports failure.
                    TextUtils.equals(resultStatus, ALIPAY_SUCCESS) -> payResultCallBack.onSuccess()
                    TextUtils.equals(resultStatus, ALIPAY_CANCLE) -> payResultCallBack.onFail("支付取消")
                    TextUtils.equals(resultStatus, ALIPAY_FAILE) -> payResultCallBack.onFail("支付失败")
                    else -> payResultCallBack.onFail("支付失败")
                }
            } else {
                payResultCallBack.onFail("支付失败")
            }
        }
    }
}
