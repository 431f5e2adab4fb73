/*
 * Declares the contract for submitting a FacSubBean.FacSubEntity, with the response delivered to
 * the View as a FacSubBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.FacSubBean

interface FacSubContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //FAC 提交
        fun facSubResult(facSubBean: FacSubBean)

    }

    interface Presenter {
        //FAC 提交
        fun facSub(facSubEntity: FacSubBean.FacSubEntity)

    }
}
