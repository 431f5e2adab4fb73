/*
 * Submits an application signature from a FacEntity, or adds an application with no arguments;
 * both return FacApplyBean replies composed with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.FacApplyBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class FacApplyModel {

    fun updateApplySignature(facEntity: FacApplyBean.FacEntity): Observable<FacApplyBean> {
        return RetrofitManager.service
            .updateApplySignature(facEntity)
            .compose(SchedulerUtils.ioToMain())
    }

    fun addApplyFor(): Observable<FacApplyBean> {
        return RetrofitManager.service
            .addApplyFor()
            .compose(SchedulerUtils.ioToMain())
    }
}
