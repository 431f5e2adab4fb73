/*
 * Declares the contract for fetching unread system messages with no arguments, delivered to the
 * View as a GetUnreadSystemMessgeBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.GetUnreadSystemMessgeBean

interface GetUnreadSysMessageContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //未读消息
        fun getUnreadResult(getUnreadSystemMessgeBean: GetUnreadSystemMessgeBean)
    }

    interface Presenter {

        //未读消息
        fun getUnread()
    }
}
