/*
 * Response holder with a code, a message and a nested code-and-phone entity; only the nested class
 * is a data class.
 */
package com.norrovio.net.mvp.model.bean

class ChangePhoneBean(
    val code: Int,
    val message: String,
    val data: ChangePhoneEntity
){
    data class ChangePhoneEntity(
        val code: String,
        val phone: String,
    )
}
