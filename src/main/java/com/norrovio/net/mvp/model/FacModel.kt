/*
 * Sends a FacEntity's codeTaskReservaId as is, with no toInt() conversion unlike FacJobModel and
 * FacSubModel, plus its serviceSignature, to the fac service call.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.FacBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class FacModel {

    fun fac(facEntity: FacBean.FacEntity): Observable<FacBean> {
        return RetrofitManager.service.fac(facEntity.codeTaskReservaId,facEntity.serviceSignature)
                .compose(SchedulerUtils.ioToMain())
    }
}
