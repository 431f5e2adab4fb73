/*
 * Fetches customer-service info with no arguments; the reply reuses the SmsSendBean type and is
 * composed with SchedulerUtils.ioToMain() before it is returned.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CustomerInfoModel {

    /**
     * 客服信息
     */
    fun customerInfo(): Observable<SmsSendBean> {
        return RetrofitManager.service
            .customerInfo()
            .compose(SchedulerUtils.ioToMain())
    }
}
