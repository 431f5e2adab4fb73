package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

/**
 * No-op reply handler; data from the web side is ignored.
 */
internal object MainActivityPayForWxCallback : CallBackFunction {
    override fun onCallBack(data: String?) {
        // Nothing needs to be handled when the web client is notified
    }
}
