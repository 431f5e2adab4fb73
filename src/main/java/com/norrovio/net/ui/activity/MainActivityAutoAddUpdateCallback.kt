package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

/**
 * Shared no-op reply handler; any data returned is dropped.
 */
internal object MainActivityAutoAddUpdateCallback : CallBackFunction {
    override fun onCallBack(data: String?) {
        // Nothing needs to be handled when the web client is notified
    }
}
