/*
 * Wraps four service calls that all report back as SmsSendBean. Three of them pass a caller-built
 * fastjson JSONObject through untouched, and signed takes two strings. Each method composes the
 * service Observable with SchedulerUtils.ioToMain() and returns it.
 */
package com.norrovio.net.mvp.model

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class WholeModel {
    fun updateWhole(jsonObject: JSONObject): Observable<SmsSendBean> {
        return RetrofitManager.service.updateWhole(jsonObject)
                .compose(SchedulerUtils.ioToMain())
    }

    fun addWhole(jsonObject: JSONObject): Observable<SmsSendBean> {
        return RetrofitManager.service.addWhole(jsonObject)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * contractNo and signature go to the service in this order with no checks, so empty strings
     * are sent as they are.
     */
    fun signed(contractNo: String, signature: String): Observable<SmsSendBean> {
        return RetrofitManager.service.signed(contractNo, signature)
                .compose(SchedulerUtils.ioToMain())
    }

    fun updatePost(jsonObject: JSONObject): Observable<SmsSendBean> {
        return RetrofitManager.service.updatePost(jsonObject)
                .compose(SchedulerUtils.ioToMain())
    }
}
