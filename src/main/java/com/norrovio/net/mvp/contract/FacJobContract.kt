/*
 * Declares the contract for a signing request built from a FacJobBean.FacJobEntity, whose result
 * reaches the View as a FacJobBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.FacJobBean

interface FacJobContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //cds 签约
        fun facJobResult(facJobBean: FacJobBean)

    }

    interface Presenter {

        //cds 签约
        fun facJob(facJobEntity: FacJobBean.FacJobEntity)

    }
}
