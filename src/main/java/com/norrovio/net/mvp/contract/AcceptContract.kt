/*
 * Declares the contract for accepting an offer: the Presenter takes an
 * AcceptBean.AcceptBeanEntity, and the View receives an AcceptBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.AcceptBean

interface AcceptContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //接收offer
        fun acceptResult(acceptBean: AcceptBean)
    }

    interface Presenter {

        //接收offer
        fun accept(acceptBeanEntity: AcceptBean.AcceptBeanEntity)
    }
}
