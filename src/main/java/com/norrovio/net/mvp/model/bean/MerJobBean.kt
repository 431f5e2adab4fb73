/*
 * Response wrapper with untyped data; its nested entity carries a reservation id and client
 * signature.
 */
package com.norrovio.net.mvp.model.bean

/**
 * <per>找同事 email页面的input表单 post返回</per>
 */
data class MerJobBean(val code: Int, val message: String, val data: Any) {

    data class MerJobEntity(val codeTaskPostReservaId: String, val clientSignature: String)
}
