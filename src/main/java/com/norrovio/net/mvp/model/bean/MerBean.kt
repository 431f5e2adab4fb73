/*
 * Wraps a response code, message and untyped data; the nested types describe a reservation whose
 * money entries may be null.
 */
package com.norrovio.net.mvp.model.bean

/**
 * <per>申请信息 通过职位id</per>
 */
data class MerBean(val code: Int, val message: String, val data: Any) {

    data class MerEntity(
        val clientSignature: String,
        val codeTaskReservaId: String,
        val payTypeDictId: Int,
        val payTypeDictIdName: String,
        val reservaMonies: Array<ReservaMonies?>,
    )

    data class ReservaMonies(
        val money: String,
        val name: String,
        val change: Boolean,
    )
}
