/*
 * Posts the user code id, phone and reason as one JSON body to loggedAdd.
 */
package com.norrovio.net.mvp.model

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class LoggedAddModel {

    fun loggedAdd(userCodeId:String,phone:String,reason:String): Observable<StringBean> {
        // Keys set here become the body's field names verbatim, so renaming one changes the
        // request.
        val jsonObject = JSONObject()
        jsonObject["userCodeId"] = userCodeId
        jsonObject["phone"] = phone
        jsonObject["reason"] = reason
        return RetrofitManager.service.loggedAdd(jsonObject)
                .compose(SchedulerUtils.ioToMain())
    }
}
