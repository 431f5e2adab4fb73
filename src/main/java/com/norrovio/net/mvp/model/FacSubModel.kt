/*
 * Calls the facSub service with the entity's codeReservaId converted by toInt() and its
 * serviceSignature, and returns the resulting FacSubBean stream to the caller.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.FacSubBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class FacSubModel {

    fun facSub(facSubEntity: FacSubBean.FacSubEntity): Observable<FacSubBean> {
        return RetrofitManager.service.facSub(facSubEntity.codeReservaId.toInt(),facSubEntity.serviceSignature)
                .compose(SchedulerUtils.ioToMain())
    }
}
