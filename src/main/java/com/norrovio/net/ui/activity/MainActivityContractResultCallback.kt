package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

/**
 * No-op reply handler; whatever the web side returns is dropped.
 */
internal object MainActivityContractResultCallback : CallBackFunction {
    override fun onCallBack(data: String?) {
        // Nothing needs to be handled when the web client is notified
    }
}
