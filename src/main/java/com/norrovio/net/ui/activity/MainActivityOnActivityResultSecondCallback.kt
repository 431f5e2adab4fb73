package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

/**
 * No-op reply handler; its data parameter is never read.
 */
internal object MainActivityOnActivityResultSecondCallback : CallBackFunction {
    override fun onCallBack(data: String?) {
        // Nothing needs to be handled when the web client is notified
    }
}
