/*
 * Backs a detail flow: it loads an agreement by type, agrees to or refuses a reservation, and
 * commits a client signature. It also repeats the signature-upload and sub-company-application
 * calls found in AuthDetailModel. Each method returns a service Observable composed with
 * SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.AgreeBean
import com.norrovio.net.mvp.model.bean.CommitBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class DetailModel {

    fun detail(type: Int): Observable<AgreeBean> {
        return RetrofitManager.service.contract(type).compose(SchedulerUtils.ioToMain())
    }

    fun agree(codeReservaId: String, serviceSignature: String): Observable<SmsSendBean> {
        return RetrofitManager.service.agree(codeReservaId, serviceSignature).compose(SchedulerUtils.ioToMain())
    }

    fun refuse(codeReservaId: String): Observable<SmsSendBean> {
        return RetrofitManager.service.refuse(codeReservaId).compose(SchedulerUtils.ioToMain())
    }

    fun commit(clientSignature: String, codeTaskReservaId: String): Observable<SmsSendBean> {
        // CommitBean takes the signature first and the reservation id second, the reverse of
        // agree's argument order. Both are Strings, so swapping them still compiles but sends the
        // wrong values.
        val commitBean = CommitBean(clientSignature, codeTaskReservaId)
        return RetrofitManager.service.commit(commitBean)
            .compose(SchedulerUtils.ioToMain())
    }

    fun uploadSignature(signature: String): Observable<SmsSendBean> {
        return RetrofitManager.service.updateSignature(signature)
            .compose(SchedulerUtils.ioToMain())
    }

    fun subCompanyApply(): Observable<SmsSendBean> {
        return RetrofitManager.service.subCompanyApply()
            .compose(SchedulerUtils.ioToMain())
    }
}
