/*
 * Declares the signing contract: the Presenter sends a FacBean.FacEntity, and the View receives a
 * FacBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.FacBean

interface FacContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //FAC签约
        fun facResult(facBean: FacBean)

    }

    interface Presenter {

        //FAC签约
        fun fac(facEntity: FacBean.FacEntity)

    }
}
