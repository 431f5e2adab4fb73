/*
 * Models a user response as a status code and message wrapping one user record, whose fields are
 * strings, ints and one boolean.
 */
package com.norrovio.net.mvp.model.bean

import java.io.Serializable

/**
 * Only the nested record implements Serializable; this wrapper does not, so writing it through
 * Java serialization would throw NotSerializableException.
 */
class UserBean(val code: Int,
               val message: String,
               val data: UserInfo) {
    /**
     * As a data class, equality, hashCode, toString and copy cover every constructor property; the
     * var fields, such as avatar, the ID-card fields, isSetBank and sex, can be changed in place.
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing a field stops older serialized copies from being read back.
     */
    data class UserInfo(var actualName: String,
                        val alipay: String,
                        val autoStatus: String,
                        var avatar: String,
                        val createTime: String,
                        val email: String,
                        val id: String,
                        var idCardBack: String,
                        var idCardExpira: String,
                        var idCardExpiraStart: String,
                        var idCardFront: String,
                        var idCardNum: String,
                        val isGitUpdate: Int,
                        val isOpenQrCode: String,
                        val isPush: String,
                        var isSetBank: Boolean,
                        val level: String,
                        val loggedStatus: String,
                        val nickname: String,
                        val opId: String,
                        val opName: String,
                        val opTime: String,
                        val phone: String,
                        val qq: String,
                        val reason: String,
                        val type: Int,
                        val updateTime: String,
                        val userCode: String,
                        val wechat: String,
                        var sex: String,
                        var wxNickName: String) : Serializable
}
