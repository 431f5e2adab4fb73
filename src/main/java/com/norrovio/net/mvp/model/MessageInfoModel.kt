/*
 * Fetches a MessageDetailBean for a message id via mesInfo; compare MessageDetailModel, which also
 * takes an id but calls pushDetail.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.MessageDetailBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MessageInfoModel {

    fun mesInfo(id: String): Observable<MessageDetailBean> {
        return RetrofitManager.service.mesInfo(id)
                .compose(SchedulerUtils.ioToMain())
    }
}
