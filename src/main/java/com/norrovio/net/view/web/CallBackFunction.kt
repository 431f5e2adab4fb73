package com.norrovio.net.view.web

/**
 * The answer to one bridge call, carried back to the side that made it.
 */
fun interface CallBackFunction {
    /**
     * The answer may be null, so a receiver cannot assume it gets a string.
     */
    fun onCallBack(data: String?)
}
