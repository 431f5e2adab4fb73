/*
 * Pairs a phone-and-code login request with a View whose success callback gets the nested
 * LoginBean.LoginInfo, not the whole LoginBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.LoginBean

interface VerifyLoginContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun verifyLoginResult(loginBean: LoginBean.LoginInfo)
    }

    interface Presenter{
        fun verifyLogin(phone: String, code: String)
    }
}
