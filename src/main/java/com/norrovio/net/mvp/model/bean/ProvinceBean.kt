/*
 * Holds a code, a message and a list of provinces, each with its cities nested under it.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class ProvinceBean(
    val code: Int,
    val message: String,
    val data: ArrayList<ProvinceInfo>
) {

    data class ProvinceInfo(
        val id: String,
        val label: String,
        val value: String,
        val children: ArrayList<CityInfo>
    )


    /**
     * Cities end the tree: the same id, label and value fields, but no children.
     */
    data class CityInfo(
        val id: String,
        val label: String,
        val value: String
    )

}
