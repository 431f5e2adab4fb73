/*
 * Declares paging of account system messages, with separate first-page and load-more paths that
 * both return a MessageListBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.MessageListBean

interface AccountMessageListContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //系统消息
        fun getAccountListResult(messageListBean: MessageListBean)

        fun accountLoadMoreResult(messageListBean: MessageListBean)
    }

    interface Presenter {

        //系统消息
        fun getAccountSysList(page:Int,limit:Int)

        /**
         * Takes the same page and limit as getAccountSysList.
         */
        fun accountLoadMore(page:Int,limit:Int)
    }
}
