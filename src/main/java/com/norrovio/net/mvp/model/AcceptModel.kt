/*
 * Sends an acceptance for a task reservation to the remote service and returns the pending reply
 * as an Observable.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.AcceptBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class AcceptModel {

    fun accept(acceptBeanEntity: AcceptBean.AcceptBeanEntity): Observable<AcceptBean> {
        // Integer.parseInt runs immediately, so an id of "42" becomes 42, while "abc" throws
        // NumberFormatException before any Observable exists.
        return RetrofitManager.service.accept( Integer.parseInt(acceptBeanEntity.codeTaskReservaId),
            acceptBeanEntity.acceptSignature, acceptBeanEntity.level)
            .compose(SchedulerUtils.ioToMain())
    }
}
