package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.LoginBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * Desc  验证码登录
 */
class VerifyLoginModel {
    /**
     * The code login sends only phone and code; password and the WeChat fields are deliberately
     * empty strings.
     */
    fun verifyLogin(phone: String, code: String): Observable<LoginBean.LoginInfo> {
        val loginEntity = LoginBean.LoginEntity(
                phone = phone,
                password = "",
                code = code,
                wxNickname = "",
                wxOpenId = "",
                wxProfile = ""
        )
        return RetrofitManager.service.verifyLogin(loginEntity)
                .compose(SchedulerUtils.ioToMain())
    }
}
