/*
 * Wraps a status code and message around either a list of Message records (Data) or a single one
 * (MessageInfo).
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class MessageListBean(val code: Int, val message: String, val data: Data) {
    data class Data(
            var list: ArrayList<Message>
    )

    /**
     * Only title, content and status are var, so only these three can be reassigned after
     * construction.
     */
    data class Message(
            val id: Int,
            var title: String,
            val createTime: String,
            var content: String,
            val createByName: String,
            val showTime: String,
            val mesType: String,
            var status: String,
            val codeTaskReservaScaleId: String,
            val detail: String
    )

    data class MessageInfo(val code: Int, val message: String, val data: Message)
}
