/*
 * Requests a page of system messages from sysMessageList, passing page, limit and systemMesNum in
 * that order with no local checks.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.MessageListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MessageListModel {

    fun getMessageList(page:Int, limit:Int, systemMesNum:Int): Observable<MessageListBean> {
        return RetrofitManager.service.sysMessageList(page, limit, systemMesNum)
                .compose(SchedulerUtils.ioToMain())
    }
}
