/*
 * On the UI thread, shows the failure message as a toast, then after a delay of 200 posts a
 * failed-payment JSON result to the page's payment handler.
 */
package com.norrovio.net.ui.activity

import com.lemobar.zxinglibrary.util.HandlerUtil
import com.norrovio.net.R
import com.norrovio.net.showToast
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.web.BridgeWebView

internal class BrowseActivityPayFailRunnable(
  private val callback: BrowseActivityPayResultCallback,
  private val msg: String,
) : Runnable {
  override fun run() {
    showToast(callback.activity, msg)
    // The handler name is read once, before the delay: payType 1 selects alipayResult, and any
    // other value, such as 0 or 2, selects aliRetrun.
    val resultName = if (callback.activity.payType == 1) "alipayResult" else "aliRetrun"
    HandlerUtil.postUiDelayed({
      callback.activity.findViewById<BridgeWebView>(R.id.bWebView).apply {
        callHandler(resultName, CommonUtil.createPayJson("data", "失败"), BrowseActivityPayFailCallback)
      }
    }, 200)
  }
}
