/*
 * Declares paging of project system messages, with separate first-page and load-more paths that
 * both return a MessageListBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.MessageListBean

interface ProjectMessageListContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //系统消息
        fun getProjectListResult(messageListBean: MessageListBean)

        fun projectLoadMoreResult(messageListBean: MessageListBean)
    }

    interface Presenter {

        //系统消息
        fun getProjectSysList(page:Int,limit:Int)

        /**
         * Takes the same page and limit as getProjectSysList.
         */
        fun projectLoadMore(page:Int,limit:Int)
    }
}
