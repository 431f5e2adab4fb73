/*
 * Holds a response with data typed Any; unlike FacBean's entity, FacJobEntity keeps its id as a
 * String.
 */
package com.norrovio.net.mvp.model.bean

data class FacJobBean(
        val code: Int,
        val message: String,
        val data: Any
) {
    data class FacJobEntity(
            val codeTaskPostReservaId: String,
            val serviceSignature: String
    )
}
