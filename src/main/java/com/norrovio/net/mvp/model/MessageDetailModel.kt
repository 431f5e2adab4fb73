/*
 * Loads one message by id through the pushDetail service; the result is the nested
 * MessageListBean.MessageInfo type, not a separate detail bean.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.MessageListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MessageDetailModel {

    fun messageDetail(id:String): Observable<MessageListBean.MessageInfo> {
        return RetrofitManager.service.pushDetail(id)
                .compose(SchedulerUtils.ioToMain())
    }
}
