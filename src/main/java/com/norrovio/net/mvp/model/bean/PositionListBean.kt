/*
 * Holds a code, a message and a position tree two levels deep; only the first level carries child
 * lists, so nesting stops at PositionChildrenInfo.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class PositionListBean(
    val code: Int,
    val message: String,
    val data: PositionBean
) {

    data class PositionBean(
        val list: ArrayList<PositionInfo>
    )

    /**
     * Top-level entries list their children directly; pid presumably links a child to its parent's
     * id, but nothing here checks that.
     */
    data class PositionInfo(
        val id: String,
        val name: String,
        val pid: String,
        val opId: String,
        val opName: String,
        val children: ArrayList<PositionChildrenInfo>
    )


    data class PositionChildrenInfo(
        val id: String,
        val name: String,
        val pid: String,
        val opId: String,
        val opName: String
    )

    /**
     * Same shape as PositionBean: one list of PositionInfo.
     */
    data class PositionBeanEntity(
        val list: ArrayList<PositionInfo>
    )
}
