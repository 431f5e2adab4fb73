/*
 * Hands a MerJobEntity unchanged to the merJob service call, unlike the Fac models that unpack
 * ids, and returns the MerJobBean stream.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.MerJobBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MerJobModel {

    fun merJob(merJobEntity: MerJobBean.MerJobEntity): Observable<MerJobBean> {
        return RetrofitManager.service.merJob(merJobEntity)
                .compose(SchedulerUtils.ioToMain())
    }
}
