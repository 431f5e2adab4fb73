package com.norrovio.net.mvp.model.bean

/**
 * Holds code, message and string data; AutoBeanEntity separately groups money, signature and id.
 */
data class AutoBean(val code: Int, val message: String, val data: String) {
    data class AutoBeanEntity(val money: String, val signature: String, val id: String)
}
