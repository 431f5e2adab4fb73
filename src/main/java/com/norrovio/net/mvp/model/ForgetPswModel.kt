/*
 * Builds a ForgetPswEntity from the new password, its repeat and the phone, in that order, and
 * sends it to resetPsw; the two passwords are not compared here.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.ForgetPswBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ForgetPswModel {

    fun resetPsw(password: String,password_again: String,phone: String): Observable<ForgetPswBean> {
        val forgetPswEntity = ForgetPswBean.ForgetPswEntity(password,password_again,phone)
        return RetrofitManager.service.resetPsw(forgetPswEntity)
                .compose(SchedulerUtils.ioToMain())
    }
}
