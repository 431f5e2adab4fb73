/*
 * Models a login response nesting code, message and token data, plus a request entity carrying the
 * login fields.
 */
package com.norrovio.net.mvp.model.bean

import java.io.Serializable

data class LoginBean(val loginInfo: LoginInfo) {
    data class LoginInfo(val code: String, val message: String, val data: LoginData) : Serializable {
        data class LoginData(val codeUserToken: String, val wyyId: String, val wyyToken: String) : Serializable
    }

    /**
     * Email is the only field with a default, so callers may omit it.
     */
    data class LoginEntity(val phone: String, val password: String, val code: String, val wxNickname: String, val wxOpenId: String, val wxProfile: String, val email: String = "")
}
