/*
 * Holds a response made of a numeric code, a message and a mutable list of DictBean entries.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class DictListBean(
        val code: Int,
        val message: String,
        val data: ArrayList<DictBean>
) {
    /**
     * All nine fields are non-null Strings, minPeople and maxPeople included.
     */
    data class DictBean(
            val id: String,
            val name: String,
            val pid: String,
            val value: String,
            val opName: String,
            val twoLevlList: String,
            val createTime: String,
            val minPeople: String,
            val maxPeople: String
    )
}
