/*
 * Declares the contract for WeChat login from a code string, with the result delivered to the View
 * as a LoginWxBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.LoginWxBean

interface LoginWxContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //微信登录
        fun loginForWxResult(loginWxBean: LoginWxBean)
    }

    interface Presenter {

        //微信登录
        fun loginForWx(code: String)
    }
}
