/*
 * Pairs a request taking access_token and openid strings with a View receiving a WxUserInfo result
 * or an error message and code.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.WxUserInfo

interface WxUserInfoContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun userInfoResult(wxUserInfo: WxUserInfo)
    }

    interface Presenter{
        fun getWxUserInfo(access_token: String,openid:String)
    }
}
