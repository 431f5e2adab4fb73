/*
 * Posts a caller-built fastjson JSONObject unchanged to the silverPlate service and returns an
 * H5Bean stream; this model adds no fields of its own.
 */
package com.norrovio.net.mvp.model

import com.alibaba.fastjson.JSONObject
import com.example.pay.H5Bean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class H5PayModel {

    fun silverPlate(jsonObject: JSONObject): Observable<H5Bean> {
        return RetrofitManager.service.silverPlate(jsonObject)
                .compose(SchedulerUtils.ioToMain())
    }
}
