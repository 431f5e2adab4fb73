/*
 * Models a reply with code, message and an untyped data payload, plus a nested phone-and-password
 * entity.
 */
package com.norrovio.net.mvp.model.bean

data class RegisterBean(
    val code: Int,
    val message: String,
    val `data`: Any
) {
    data class RegisterEntity(
        val phone: String,
        val password: String,
        val code: String
    )
}
