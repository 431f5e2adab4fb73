/*
 * Creates or updates an auto-add setting by packing money, a signature and an id into an
 * AutoBeanEntity and sending it through the service.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.AutoBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class AutoModel {

    fun autoAdd(money: String, signature: String): Observable<AutoBean> {
        // The third constructor slot, which autoUpdate fills with the existing id, is an empty
        // string here.
        val autoEntity = AutoBean.AutoBeanEntity(money, signature, "")
        return RetrofitManager.service
            .autoAdd(autoEntity)
            .compose(SchedulerUtils.ioToMain())
    }

    fun autoUpdate(money: String, signature: String, id: String): Observable<AutoBean> {
        val autoEntity = AutoBean.AutoBeanEntity(money, signature, id)
        return RetrofitManager.service
            .autoUpdate(autoEntity)
            .compose(SchedulerUtils.ioToMain())
    }
}
