/*
 * Declares the password reset contract across three requests: sending a code to a phone, verifying
 * a code, and resetting the password. The first two report through a SmsSendBean and the reset
 * through a ForgetPswBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.ForgetPswBean
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface ForgetPswContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //获取验证码
        fun getCodeResult(smsSendBean: SmsSendBean)

        //重置
        fun resetPswResult(forgetPswBean: ForgetPswBean)

        //验证验证码
        fun verifyCodeResult(smsSendBean: SmsSendBean)

    }

    /**
     * smssend and verifyCode share the phone and type arguments.
     */
    interface Presenter {

        //获取验证码
        fun smssend(phone: String,type:Int)

        //验证验证码
        fun verifyCode(phone: String, type: Int, code: String)

        //重置
        fun resetPsw(password:String,
                     password_again:String,
                     phone:String)

    }
}
