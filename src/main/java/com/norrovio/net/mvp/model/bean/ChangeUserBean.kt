/*
 * Carries a response code and message along with the user's profile in a nested entity.
 */
package com.norrovio.net.mvp.model.bean

class ChangeUserBean(val code: Int,
                     val message: String,
                     val data: ChangeUserEntity) {

    /**
     * Only nickname is non-null; the other fields allow null.
     */
    data class ChangeUserEntity(val alipay: String?,
                                val avatar: String?,
                                val email: String?,
                                val nickname: String,
                                val qq: String?,
                                val wechat: String?)
}
