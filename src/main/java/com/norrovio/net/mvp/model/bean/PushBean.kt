/*
 * Holds a code, a data payload and a message, all kept as plain strings.
 */
package com.norrovio.net.mvp.model.bean

class PushBean(
        val code:String,
        val data: String,
        val message: String
)
