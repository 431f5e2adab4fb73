/*
 * Passes payment results back to the embedded web page. Each outcome is posted to the UI thread,
 * where it shows a toast and picks a bridge handler name from activity.payType. After a further
 * 200 ms delay it calls that handler with pay JSON that marks success or failure, and the page's
 * reply is ignored.
 */
package com.norrovio.net.ui.activity

import com.example.pay.AlipayBusiness
import com.lemobar.zxinglibrary.util.HandlerUtil
import com.norrovio.net.showToast
import com.norrovio.net.R
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.web.BridgeWebView
import com.norrovio.net.view.web.CallBackFunction

class MainActivityPayResultCallback internal constructor(private val activity: MainActivity) : AlipayBusiness.PayResultCallBack {

    override fun onFail(msg: String?) {
        // A null failure message skips everything, so there is no toast and no notice to the page.
        msg?.let {
            HandlerUtil.postUi(Runnable {
                activity.showToast(msg)
                // A payType of 1 selects "alipayResult", and any other value, such as 2, selects
                // "aliRetrun".
                val resultName = if (activity.payType == 1) "alipayResult" else {
                    "aliRetrun"
                }
                HandlerUtil.postUiDelayed(Runnable {
                    val payJson = CommonUtil.createPayJson("data", "失败")
                    activity.findViewById<BridgeWebView>(R.id.bWebView).callHandler(resultName, payJson, object : CallBackFunction {
                        override fun onCallBack(data: String?) {
                            // Nothing needs to be handled when the web client is notified
                        }
                    })
                }, 200)
            })
        }
    }

    override fun onSuccess() {
        HandlerUtil.postUi(Runnable {
            activity.showToast("支付成功")
            val resultName = if (activity.payType == 1) "alipayResult" else {
                "aliRetrun"
            }
            // The name is fixed before the delay, so a payType change within those 200 ms has no
            // effect on it.
            HandlerUtil.postUiDelayed(Runnable {
                val payJson = CommonUtil.createPayJson("data", "成功")
                activity.findViewById<BridgeWebView>(R.id.bWebView).callHandler(resultName, payJson, object : CallBackFunction {
                    override fun onCallBack(data: String?) {
                        // Nothing needs to be handled when the web client is notified
                    }
                })
            }, 200)
        })
    }
}
