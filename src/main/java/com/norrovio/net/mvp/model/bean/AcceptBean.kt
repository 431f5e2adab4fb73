/*
 * Holds a code, message and untyped data, plus a nested three-string entity.
 */
package com.norrovio.net.mvp.model.bean

data class AcceptBean(val code: Int, val message: String, val data: Any) {
    data class AcceptBeanEntity(val codeTaskReservaId: String, val acceptSignature: String, val level: String)
}
