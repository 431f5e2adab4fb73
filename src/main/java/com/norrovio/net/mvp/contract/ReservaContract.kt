/*
 * Declares the contract for adding a request from a ReservaBean.ReservaEntity, with the result
 * delivered to the View as a ReservaBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.ReservaBean

interface ReservaContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //新增需求
        fun addReservaResult(reservaBean: ReservaBean)

    }

    interface Presenter {
        //新增需求
        fun addReserva(reservaEntity: ReservaBean.ReservaEntity)
    }
}
