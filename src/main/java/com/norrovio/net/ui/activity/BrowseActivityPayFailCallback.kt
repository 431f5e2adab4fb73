/*
 * Takes the page's reply to a failed-payment result and discards it.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

internal object BrowseActivityPayFailCallback : CallBackFunction {
  override fun onCallBack(str: String?) {
    // just ignore
  }
}
