/*
 * Registers an account by wrapping phone, password and code into one RegisterBean.RegisterEntity,
 * which becomes the single argument of the service call.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.RegisterBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class RegisterModel {

    fun register(phone: String, password: String,code: String): Observable<RegisterBean> {
        var registerEntity = RegisterBean.RegisterEntity(phone, password, code)
        return RetrofitManager.service.register(registerEntity)
            .compose(SchedulerUtils.ioToMain())
    }
}
