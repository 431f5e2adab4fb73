/*
 * Pairs a request taking a phone and a code with a View that receives a StringBean result or an
 * error message and code.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.StringBean

interface UpdatePhoneContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun updatePhoneResult(stringBean: StringBean)
    }

    interface Presenter{
        fun updatePhone(phone: String,code: String)
    }
}
