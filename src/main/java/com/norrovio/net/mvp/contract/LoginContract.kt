/*
 * Declares the login contract with three routes: phone and password, an access token, and an email
 * code. A separate call sends that email code, and its result comes back as a SmsSendBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.LoginBean
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface LoginContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //获取登录数据

        fun keyLoginData(loginBean: LoginBean.LoginInfo)

        /**
         * Receives the same LoginBean.LoginInfo type as keyLoginData and emailLoginData.
         */
        fun saveLoginData(loginBean: LoginBean.LoginInfo)

        //邮箱登录
        fun emailLoginData(loginBean: LoginBean.LoginInfo)

        //邮箱发送验证码
        fun sendEmailData(smsSendBean: SmsSendBean)
    }

    interface Presenter {

        //邮箱登录
        fun emailLogin(email: String, code: String)

        //邮箱发送验证码
        fun sendEmail(email: String)

        fun login(phone: String, password: String)

        fun keyLogin(accessToken: String)
    }
}
