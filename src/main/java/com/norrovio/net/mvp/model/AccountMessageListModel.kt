/*
 * Fetches one page of account messages by passing page and limit straight to the service, then
 * composes the result with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.MessageListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class AccountMessageListModel {

    fun getAccountMessageList(page: Int, limit: Int): Observable<MessageListBean> {
        return RetrofitManager.service.accountMessageList(page,limit)
            .compose(SchedulerUtils.ioToMain())
    }
}
