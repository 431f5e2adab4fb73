/*
 * Declares the contract for fetching customer-service info with no arguments; the View receives it
 * as a SmsSendBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface CustomerInfoContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //获取客服信息
        fun customerInfoResult(smsSendBean: SmsSendBean)

    }

    interface Presenter {

        //获取客服信息
        fun customerInfo()
    }
}
