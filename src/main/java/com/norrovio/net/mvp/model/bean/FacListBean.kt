/*
 * Models a response of code, message and data, where data wraps a list of FacInfo records.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class FacListBean(
    val code: Int,
    val message: String,
    val data: FacListBeanEntity
) {
    /**
     * The list is an ArrayList, so holders of it can add or remove entries.
     */
    data class FacListBeanEntity(val list: ArrayList<FacInfo>)
    data class FacInfo(
        val avatar: String,
        val city: String,
        val codeUserId: String,
        val companyName: String,
        val daySalary: String,
        val exper: String,
        val id: String,
        val introduction: String,
        val name: String,
        val nickname: String,
        val type: Int,
        val workYear: Int
    )
}
