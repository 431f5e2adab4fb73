/*
 * Pairs a Presenter taking a WxRegisterBean.WxRegisterEntity with a View that receives either a
 * WxRegisterBean result or an error message and code.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.WxRegisterBean

interface SaveWxInfoContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun saveResult(wxRegisterBean: WxRegisterBean)
    }

    interface Presenter{
        fun wxRegister(wxRegisterEntity: WxRegisterBean.WxRegisterEntity)
    }
}
