/*
 * Declares the contract for adding an employee from a user code id, a phone number and a reason,
 * with a StringBean result for the View.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.StringBean

interface LoggedAddContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //新增员工
        fun loggedAddResult(stringBean: StringBean)

    }

    interface Presenter {

        //新增员工
        fun loggedAdd(userCodeId: String,
                      phone: String,
                      reason: String)

    }
}
