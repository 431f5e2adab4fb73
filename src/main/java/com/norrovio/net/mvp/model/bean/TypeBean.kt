/*
 * Immutable data classes for a response envelope of code, message and a list: TypeBean carries
 * TypeInfo items and TypeContentList carries TypeContentBean items. Every item field is a String,
 * including counts, ids, flags and times.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class TypeBean(
    val code: Int,
    val message: String,
    val data: ArrayList<TypeInfo>
) {

    data class TypeInfo(
        val count: String,
        val createTime: String,
        val id: String,
        val isShow: String,
        val name: String,
        val sort: String,
        val updateTime: String
    )

    /**
     * Same envelope shape as TypeBean, but its list holds TypeContentBean entries.
     */
    data class TypeContentList(
        val code: Int,
        val message: String,
        val data: ArrayList<TypeContentBean>
    )

    data class TypeContentBean(
        val codeHelpType: String,
        val codeHelpTypeId: String,
        val content: String,
        val createTime: String,
        val id: String,
        val isShow: String,
        val name: String,
        val opId: String,
        val opName: String,
        val title: String,
        val updateTime: String
    )
}
