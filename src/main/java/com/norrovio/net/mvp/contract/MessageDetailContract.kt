/*
 * Declares the contract for loading one message by id string, returned to the View as a single
 * MessageListBean.MessageInfo rather than a list.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.MessageListBean

interface MessageDetailContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //code_message_id
        fun messageDetailResult(messageInfo: MessageListBean.MessageInfo)

    }

    interface Presenter {
        //code_message_id
        fun messageDetail(id:String)

    }
}
