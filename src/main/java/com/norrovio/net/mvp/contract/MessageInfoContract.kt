/*
 * Declares the contract for loading a message's detail by id, delivered to the View as a
 * MessageDetailBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.MessageDetailBean

interface MessageInfoContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //编辑公告
        fun mesInfoResult(messageDetailBean: MessageDetailBean)

    }

    interface Presenter {

        //编辑公告
        fun mesInfo(id:String)

    }
}
