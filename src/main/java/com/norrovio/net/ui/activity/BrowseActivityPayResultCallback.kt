/*
 * Posts payment outcomes to the UI thread as runnables that reach the activity through this
 * callback.
 */
package com.norrovio.net.ui.activity

import com.example.pay.AlipayBusiness
import com.lemobar.zxinglibrary.util.HandlerUtil

class BrowseActivityPayResultCallback(
  internal val activity: BrowseActivity,
): AlipayBusiness.PayResultCallBack {
  override fun onFail(msg: String?) {
    // A null message posts nothing, so the page receives no failure result.
    if (msg != null) {
      HandlerUtil.postUi(BrowseActivityPayFailRunnable(this, msg))
    }
  }

  override fun onSuccess() {
    HandlerUtil.postUi(BrowseActivityPaySuccessRunnable(this))
  }
}
