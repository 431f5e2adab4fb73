/*
 * Pairs a request taking a new email and a code with a View that receives a StringBean result or
 * an error message and code.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.StringBean

interface UpdateEmailContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun modifyEmailResult(stringBean: StringBean)
    }

    interface Presenter{
        fun modifyEmail(email: String, code: String)
    }
}
