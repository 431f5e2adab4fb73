/*
 * Sends the activity's current route to the page's nowRoute handler, then resets that route to an
 * empty string.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.R
import com.norrovio.net.view.web.BridgeWebView

internal class BrowseActivityCallNativeHandlerRunnable(
  private val owner: BrowseNativeCallHandler,
) :
  Runnable {
  override fun run() {
    owner.browseActivity.findViewById<BridgeWebView>(R.id.bWebView).apply {
      callHandler("nowRoute", owner.browseActivity.route, BrowseActivityCallNativeHandlerCallback)
    }
    // The reset runs after callHandler, so the call above sends the route as it stood before this
    // run.
    owner.browseActivity.route = ""
  }
}
