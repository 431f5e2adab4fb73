package com.norrovio.net.view.web

/**
 * Native code the page calls by name; data is "" when the page sends none.
 */
interface BridgeHandler {
    /**
     * Calling function answers the page. The answer is dropped when the page gave no callback.
     */
    fun handler(data: String, function: CallBackFunction)
}
