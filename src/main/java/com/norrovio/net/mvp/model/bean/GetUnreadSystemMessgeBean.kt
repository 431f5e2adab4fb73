package com.norrovio.net.mvp.model.bean

/**
 * data is the number of unread system messages.
 */
data class GetUnreadSystemMessgeBean(val code: Int, val message: String, val data: Int)
