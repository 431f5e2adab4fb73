/*
 * Sends WeChat account details to the service, or removes the binding. Each action is one call
 * whose Observable is composed with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.model.bean.WeChatEntity
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * Desc  微信
 */
class WeChatModel {
    fun updateWxUser(weChatEntity: WeChatEntity): Observable<StringBean> {
        return RetrofitManager.service.updateWxUser(weChatEntity)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * This method passes no identifier, so it cannot pick which binding is removed.
     */
    fun unbindWx(): Observable<StringBean> {
        return RetrofitManager.service.unbindWx()
                .compose(SchedulerUtils.ioToMain())
    }
}
