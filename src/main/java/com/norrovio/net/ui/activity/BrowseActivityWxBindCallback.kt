/*
 * Provides a CallBackFunction whose onCallBack accepts any result, null included, and does
 * nothing.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.view.web.CallBackFunction

// 忽略回调结果
private object BrowseActivityWxBindCallback : CallBackFunction {
    override fun onCallBack(result: String?) {}
}
