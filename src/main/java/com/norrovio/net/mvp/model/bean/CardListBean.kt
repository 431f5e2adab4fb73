/*
 * Data holders for card responses: CardListBean wraps a code, a message and a CardBean listing
 * CardInfo entries. CardInfoBean wraps the same code and message around a list of CardEntityInfo
 * records. Each is a data class, so equality, hashing, toString and copy are generated from its
 * constructor fields.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class CardListBean(
    val code: Int,
    val message: String,
    val data: CardBean
){
    data class CardBean(
        val list: ArrayList<CardInfo>

    )

    data class CardInfo(
        val id : String,
        val name : String,
        val icon : String,
        val sort : String,
        val opId : String,
        val opName : String,
        val createTime : String,
        val updateTime : String

    )

    data class CardInfoBean(
        val code: Int,
        val message: String,
        val data : ArrayList<CardEntityInfo>)

    data class CardEntityInfo(
        val bankConfigId: String,
        val bankName: String,
        val cardNum: String,
        val cardholder: String,
        val codeUserId: String,
        val icon: String,
        val id: String,
        val openBank: String,
        val updateTime: String
    )

    /**
     * Keeps five of CardEntityInfo's fields, leaving out bankName, codeUserId, icon and
     * updateTime.
     */
    data class CardEntity(
        val bankConfigId: String,
        val cardNum: String,
        val cardholder: String,
        val id: String,
        val openBank: String
    )
}
