/*
 * Pairs two paged requests with a View that has a separate MessageListBean callback for each, so a
 * first load and a load-more result are handled apart. Both requests also carry systemMesNum.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.MessageListBean

interface SysMessageListContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun getSysListResult(messageListBean: MessageListBean)
        fun sysLoadMoreResult(messageListBean: MessageListBean)
    }

    interface Presenter{
        fun getSysList(page: Int, limit: Int, systemMesNum: Int)
        fun sysLoadMore(page: Int, limit: Int, systemMesNum: Int)
    }
}
