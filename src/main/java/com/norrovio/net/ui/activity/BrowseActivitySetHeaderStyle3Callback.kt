/*
 * Takes the web bridge's reply string and discards it, null included.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

internal object BrowseActivitySetHeaderStyle3Callback : CallBackFunction {
  override fun onCallBack(str: String?) {
    // just ignore
  }
}
