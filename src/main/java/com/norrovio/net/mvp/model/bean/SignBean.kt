/*
 * Models a reply with code, message and untyped data, plus a nested id, signature and type entity.
 */
package com.norrovio.net.mvp.model.bean

data class SignBean(
    val code: Int,
    val message: String,
    val `data`: Any
) {
    data class SignBeanEntity(
        val id: String,
        val signature: String,
        val type: Int
    )
}
