/*
 * Forwards a FacJobBean.FacJobEntity's codeTaskPostReservaId, converted with toInt(), and its
 * serviceSignature to the facJob service call, returning the FacJobBean stream.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.FacJobBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class FacJobModel {

    fun facJob(facJobEntity: FacJobBean.FacJobEntity): Observable<FacJobBean> {
        return RetrofitManager.service.facJob(facJobEntity.codeTaskPostReservaId.toInt(),facJobEntity.serviceSignature)
                .compose(SchedulerUtils.ioToMain())
    }
}
