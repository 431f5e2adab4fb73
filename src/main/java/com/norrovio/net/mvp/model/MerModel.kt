/*
 * Sends a whole MerEntity as the mer request and returns the MerBean stream composed with
 * SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.MerBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MerModel {

    fun mer(merEntity: MerBean.MerEntity): Observable<MerBean> {
        return RetrofitManager.service.mer(merEntity)
                .compose(SchedulerUtils.ioToMain())
    }
}
