/*
 * Holds a reservation response wrapper with its nested result, plus two serializable entities that
 * share one set of fields.
 */
package com.norrovio.net.mvp.model.bean

import java.io.Serializable

/**
 * The data field is not nullable, so every instance must carry a result.
 */
data class ReservaBean(val code: Int, val message: String, val data: ReservaResultBean){
    data class ReservaResultBean(val codeReservaId: String, val reservaDate: String)

    /**
     * Only duration, introduction, totalMoney and workEndTime can be changed after construction,
     * and wechat is the only field that may be null.
     */
    data class ReservaEntity(val beCodeUserId: String,var duration: Int,val dailySalary: String,val workStartTime: String,val autoIsOpen: String,
                             val autoMoney: String,val city: String,val cityCode: String,var introduction: String,val locationDictId: String,
                             val nickname: String,val positonName: String, val provice: String,val proviceCode: String,var totalMoney: String,
                             val wechat: String?,var workEndTime: String,val workYear: String):Serializable

    /**
     * Has the same fields, mutability and nullability as ReservaEntity, but in a different
     * constructor order, so positional arguments and componentN results differ between the two.
     */
    data class ReservaSecondEntity(val autoIsOpen: String,val autoMoney: String,val beCodeUserId: String,val city: String,val cityCode: String,
                                   val dailySalary: String,var duration: Int,var introduction: String,val locationDictId: String,val nickname: String,
                                   val positonName: String,val provice: String, val proviceCode: String,var totalMoney: String, val wechat: String?,
                                   var workEndTime: String,val workStartTime: String,val workYear: String):Serializable
}
