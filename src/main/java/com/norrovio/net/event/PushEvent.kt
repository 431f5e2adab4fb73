package com.norrovio.net.event

/**
 *     desc   : 点击后的消息通知
 */
data class PushEvent(val type: Int, val url: String)
