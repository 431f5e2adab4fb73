/*
 * Queries getPartnerStatic with the given partnerStatic string unchanged and returns the
 * PartnerBean stream after composing SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.PartnerBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class PartnerModel {

    fun getPartnerStatic(partnerStatic:String): Observable<PartnerBean> {
        return RetrofitManager.service.getPartnerStatic(partnerStatic)
                .compose(SchedulerUtils.ioToMain())
    }
}
