/*
 * Response wrapper with untyped data; its nested entity carries a signature, reservation id and
 * money string.
 */
package com.norrovio.net.mvp.model.bean

/**
 * <per>同事信息 通过 代表人员id</per>
 */
data class MerSubBean(val code: Int, val message: String, val data: Any) {

    data class MerSubEntity(val clientSignature: String, val codeReservaId: String, val money: String)
}
