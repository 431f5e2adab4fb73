/*
 * Runnable that sends the owning handler's activity route to the web page through the bridge
 * handler "nowRoute", then resets that route to an empty string.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.R
import com.norrovio.net.view.web.BridgeWebView
import com.norrovio.net.view.web.CallBackFunction

internal class MainActivityCallNativeHandlerRunnable(private val owner: NativeCallHandler) : Runnable {
    override fun run() {
        // Throws if owner.activity is null, and the page's reply is ignored.
        owner.activity!!.findViewById<BridgeWebView>(R.id.bWebView).callHandler("nowRoute", owner.activity!!.route, object : CallBackFunction {
            override fun onCallBack(data: String?) {
                // Nothing needs to be handled when the web client is notified
            }
        })
        owner.activity!!.route = ""
    }
}
