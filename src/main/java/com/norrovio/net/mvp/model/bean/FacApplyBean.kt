/*
 * Holds a response whose data is a plain String, next to a one-field FacEntity type.
 */
package com.norrovio.net.mvp.model.bean

data class FacApplyBean(
        val code: Int,
        val message: String,
        val data: String
) {
    data class FacEntity(
            val applySignature: String
    )
}
