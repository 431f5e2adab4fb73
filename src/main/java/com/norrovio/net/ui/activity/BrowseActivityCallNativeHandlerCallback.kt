/*
 * Takes the reply to the nowRoute bridge call and discards it, null included.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

internal object BrowseActivityCallNativeHandlerCallback : CallBackFunction {
  override fun onCallBack(str: String?) {
    // just ignore
  }

}
