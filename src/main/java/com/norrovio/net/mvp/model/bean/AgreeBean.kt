package com.norrovio.net.mvp.model.bean

/**
 * Holds an integer code, a message and a plain string payload.
 */
data class AgreeBean(val code: Int, val message: String, val data: String)
