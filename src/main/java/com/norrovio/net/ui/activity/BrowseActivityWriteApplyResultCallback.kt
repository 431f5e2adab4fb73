/*
 * Implements CallBackFunction with an onCallBack that discards whatever string arrives, null
 * included.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

// 忽略回调结果
private object BrowseActivityWriteApplyResultCallback : CallBackFunction {
    override fun onCallBack(result: String?) {}
}
