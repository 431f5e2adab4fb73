/*
 * On the UI thread, shows a success toast, then after a delay of 200 posts a successful-payment
 * JSON result to the page's payment handler.
 */
package com.norrovio.net.ui.activity

import com.lemobar.zxinglibrary.util.HandlerUtil
import com.norrovio.net.R
import com.norrovio.net.showToast
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.web.BridgeWebView

internal class BrowseActivityPaySuccessRunnable(
  private val callback: BrowseActivityPayResultCallback
) : Runnable {
  override fun run() {
    showToast(callback.activity, "支付成功")
    // The handler name is chosen before the delay: payType 1 gives alipayResult, and any other
    // value gives aliRetrun.
    val resultName = if (callback.activity.payType == 1) "alipayResult" else "aliRetrun"
    // The web view is looked up when the delayed block runs, not when it is posted.
    HandlerUtil.postUiDelayed({
      callback.activity.findViewById<BridgeWebView>(R.id.bWebView).apply {
        callHandler(resultName, CommonUtil.createPayJson("data", "成功"), BrowseActivityPaySuccessCallback)
      }
    }, 200)
  }
}
