/*
 * Models a response whose data is Any; FacSubEntity holds two strings.
 */
package com.norrovio.net.mvp.model.bean

data class FacSubBean(
    val code: Int,
    val message: String,
    val data: Any
) {
    data class FacSubEntity(
        val codeReservaId: String,
        val serviceSignature: String
    )
}
