/*
 * Declares the contract for sending a quick-contact message from a content string, answered to the
 * View as a SmsSendBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface QuickContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //快速联系
        fun quickAddResult(smsSendBean: SmsSendBean)

    }

    interface Presenter {

        //快速联系
        fun quickAdd(content: String)

    }
}
