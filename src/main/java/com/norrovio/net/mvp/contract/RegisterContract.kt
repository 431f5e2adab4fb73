/*
 * Declares the registration contract: a phone, password and code go in, and the View's
 * doAfterRegister receives a RegisterBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.RegisterBean

interface RegisterContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        fun doAfterRegister(registerBean:RegisterBean)

    }

    interface Presenter {

        fun register(phone: String, password: String, code: String)

    }
}
