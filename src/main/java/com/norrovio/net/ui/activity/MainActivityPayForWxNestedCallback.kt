package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

/**
 * No-op reply handler for the nested call; data is ignored.
 */
internal object MainActivityPayForWxNestedCallback : CallBackFunction {
    override fun onCallBack(data: String?) {
        // Nothing needs to be handled when the web client is notified
    }
}
