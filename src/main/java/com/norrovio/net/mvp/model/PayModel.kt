/*
 * Posts a caller-built JSONObject to the pay service and returns a PayOrderBean stream; the body's
 * fields are left entirely to the caller.
 */
package com.norrovio.net.mvp.model

import com.alibaba.fastjson.JSONObject
import com.example.pay.PayOrderBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class PayModel {

    fun pay(jsonObject: JSONObject): Observable<PayOrderBean> {
        return RetrofitManager.service.pay(jsonObject)
                .compose(SchedulerUtils.ioToMain())
    }
}
