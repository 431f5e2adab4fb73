/*
 * Holds a status code, a message and one nested record of team details as immutable values.
 */
package com.norrovio.net.mvp.model.bean

data class MessageDetailBean(val code: Int, val message: String, val data: MessageDetailInfo) {
    /**
     * Every field is a non-null String, including id and createTime.
     */
    data class MessageDetailInfo(
        val teamName: String,
        val id: String,
        val nickname: String,
        val skillIds: String,
        val skillIdsName: String,
        val teamIntroduction: String,
        val codeUserId: String,
        val teamSn: String,
        val createTime: String,
        val wyyId: String
    )
}
