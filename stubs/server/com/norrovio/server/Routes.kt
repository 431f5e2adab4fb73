package com.norrovio.server

import com.norrovio.server.BackendServer.Companion.fail
import com.norrovio.server.BackendServer.Companion.ok

/**
 * Every endpoint the app calls, by method and path.
 */
object Routes {
    fun answer(call: BackendServer.Call, store: Store, raw: ByteArray): Any? = when ("${call.method} ${call.path}") {
        "GET api/code/sms/send" -> {
            store.sendCode(call.q("phone"), call.q("type"))
            ok()
        }
        "GET api/code/sms/verifyCode" ->
            if (store.checkCode(call.q("phone"), call.q("type"), call.q("code"))) ok() else fail("验证码错误")
        "POST api/code/user/registered" -> when {
            store.userByPhone(call.b("phone")) != null -> fail("该手机号已注册")
            !store.checkCode(call.b("phone"), "3", call.b("code")) -> fail("验证码错误")
            else -> {
                store.addUser(call.b("phone"), call.b("password"))
                ok()
            }
        }
        else -> null
    }
}
