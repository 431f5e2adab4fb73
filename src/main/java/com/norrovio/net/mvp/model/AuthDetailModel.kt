/*
 * Wraps four service calls for uploading a signature, applying as a sub-company, and team signing
 * and committing. Each composes the service Observable with SchedulerUtils.ioToMain() and returns
 * it for the caller to subscribe.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.SignBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class AuthDetailModel {

    fun uploadSignature(signature: String): Observable<SmsSendBean> {
        return RetrofitManager.service.updateSignature(signature)
            .compose(SchedulerUtils.ioToMain())
    }

    fun subCompanyApply(): Observable<SmsSendBean> {
        return RetrofitManager.service.subCompanyApply()
            .compose(SchedulerUtils.ioToMain())
    }

    fun teamSignature(signBeanEntity: SignBean.SignBeanEntity): Observable<SmsSendBean> {
        return RetrofitManager.service.teamSignature(signBeanEntity)
            .compose(SchedulerUtils.ioToMain())
    }

    fun teamCommit(type: Int, id: String): Observable<SmsSendBean> {
        // Unlike teamSignature, this method builds the entity itself from id and type and puts an
        // empty string in the second constructor slot.
        val signBeanEntity = SignBean.SignBeanEntity(id, "", type)
        return RetrofitManager.service.teamCommit(signBeanEntity)
            .compose(SchedulerUtils.ioToMain())
    }
}
