/*
 * Groups four sign-in requests: phone and password login, email and code login, sending a code by
 * email, and access-token login, each returned after SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.mvp.model.bean.LoginBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class LoginModel {

    fun login(phone:String,password:String): Observable<LoginBean.LoginInfo> {
        // the last constructor argument keeps its default value
        val loginEntity = LoginBean.LoginEntity(phone,password,"","","","")
        return RetrofitManager.service.login(loginEntity)
                .compose(SchedulerUtils.ioToMain())
    }

    fun emailLogin(email:String,code:String): Observable<LoginBean.LoginInfo> {
        // Arguments are positional: code goes third and email seventh while phone and password
        // stay empty, and the entity goes to regOrLogin rather than login.
        val loginEntity = LoginBean.LoginEntity("","",code,"","","",email)
        return RetrofitManager.service.regOrLogin(loginEntity)
                .compose(SchedulerUtils.ioToMain())
    }

    fun sendEmail(email:String): Observable<SmsSendBean> {
        val json = JSONObject()
        json["email"] = email
        return RetrofitManager.service.emailSend(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The access token is handed to keyLogin as is, with no entity built.
     */
    fun keyLogin(accessToken:String): Observable<LoginBean.LoginInfo> {
        return RetrofitManager.service.keyLogin(accessToken)
                .compose(SchedulerUtils.ioToMain())
    }
}
