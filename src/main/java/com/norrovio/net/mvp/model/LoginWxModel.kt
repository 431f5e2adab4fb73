/*
 * Exchanges a code for a LoginWxBean through WxRetrofitManager's service instead of
 * RetrofitManager's.
 */
package com.norrovio.net.mvp.model

import com.example.pay.WXApiBusiness
import com.norrovio.net.mvp.model.bean.LoginWxBean
import com.norrovio.net.net.WxRetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class LoginWxModel {

    fun loginForWx(code:String): Observable<LoginWxBean> {

        // App id and app secret come from WXApiBusiness.get(); the grant type is fixed to
        // authorization_code.
        return WxRetrofitManager.service.loginForWx(WXApiBusiness.get().WX_APPID,WXApiBusiness.get().appSecret,code,"authorization_code")
                .compose(SchedulerUtils.ioToMain())
    }
}
