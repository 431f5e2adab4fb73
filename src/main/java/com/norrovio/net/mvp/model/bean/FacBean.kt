/*
 * Holds a response whose data is typed Any, so readers must cast it before use.
 */
package com.norrovio.net.mvp.model.bean

data class FacBean(
        val code: Int,
        val message: String,
        val data: Any
) {
    data class FacEntity(
            val codeTaskReservaId: Int,
            val serviceSignature: String
    )
}
