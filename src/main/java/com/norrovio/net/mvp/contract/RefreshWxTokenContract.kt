/*
 * Declares the contract for refreshing a WeChat token from an app id and a refresh token, with a
 * RefreshWxTokenBean result for the View.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.RefreshWxTokenBean

interface RefreshWxTokenContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //刷新微信Token
        fun refreshResult(refreshWxTokenBean: RefreshWxTokenBean)
    }

    interface Presenter {

        //刷新微信token
        fun refresh(appid:String,refresh_token:String)
    }
}
