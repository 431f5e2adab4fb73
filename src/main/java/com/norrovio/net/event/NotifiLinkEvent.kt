package com.norrovio.net.event

/**
 *     desc   : 通知跳转链接
 */
data class NotifiLinkEvent(val json: String)
