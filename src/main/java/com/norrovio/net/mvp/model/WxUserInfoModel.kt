/*
 * Requests WeChat user details for an access token and openid through WxRetrofitManager's service,
 * composed with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.WxUserInfo
import com.norrovio.net.net.WxRetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * Desc  微信
 */
class WxUserInfoModel {
    /**
     * The language argument is fixed at "zh_CN", so callers cannot choose another.
     */
    fun getWxUserInfo(access_token:String,openid:String): Observable<WxUserInfo> {
        // Uses WxRetrofitManager rather than RetrofitManager.
        return WxRetrofitManager.service.getWXInfo(access_token,openid,"zh_CN")
                .compose(SchedulerUtils.ioToMain())
    }
}
