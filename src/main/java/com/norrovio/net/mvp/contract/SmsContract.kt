/*
 * Pairs two requests keyed by phone and an Int type with a View that has a SmsSendBean callback
 * for each, plus showError. smssend takes only those two, while verifyCode also takes the code.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface SmsContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)
        fun getCodeResult(smsSendBean: SmsSendBean)
        fun verifyCodeResult(smsSendBean: SmsSendBean)
    }

    interface Presenter {
        fun smssend(phone: String,type:Int)
        fun verifyCode(phone: String,type:Int,code:String)
    }
}
