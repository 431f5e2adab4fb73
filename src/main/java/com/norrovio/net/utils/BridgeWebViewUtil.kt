/*
 * Clears a BridgeWebView's cache by passing true to its clearCache method.
 */
package com.norrovio.net.utils

import com.norrovio.net.view.web.BridgeWebView

class BridgeWebViewUtil {

    companion object {
        fun clearCache(bWebView: BridgeWebView) {
            bWebView.clearCache(true)
        }
    }
}
