package com.norrovio.net.view.web

/**
 * The answer to the page's "getToken": the user's token ("" when logged out) and the app version.
 */
data class CallBackBean(val token: String, val versionName: String)
