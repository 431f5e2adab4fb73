/*
 * Pairs a reply with a string code and untyped data with a nested password, rePassword and phone
 * entity.
 */
package com.norrovio.net.mvp.model.bean

data class ForgetPswBean(
    val code: String,
    val message: String,
    val data: Any
) {
    data class ForgetPswEntity(
        val password: String,
        val rePassword: String,
        val phone: String
    )
}
