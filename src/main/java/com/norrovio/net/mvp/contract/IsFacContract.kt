/*
 * Declares the contract for checking a user by codeUserId, with the answer delivered to the View
 * as an IsFacBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.IsFacBean

interface IsFacContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //是否FAC
        fun isFacResult(isFacBean: IsFacBean)

    }

    interface Presenter {

        //是否FAC
        fun isFac(codeUserId: String)

    }
}
