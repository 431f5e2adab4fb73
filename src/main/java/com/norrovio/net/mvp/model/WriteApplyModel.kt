/*
 * Passes a caller-built fastjson JSONObject unchanged to the service's writeApply call and returns
 * the Observable composed with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class WriteApplyModel {

    fun writeApply(jsonObject: JSONObject): Observable<SmsSendBean> {
        return RetrofitManager.service.writeApply(jsonObject)
                .compose(SchedulerUtils.ioToMain())
    }
}
