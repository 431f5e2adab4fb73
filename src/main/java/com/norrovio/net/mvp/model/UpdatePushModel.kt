/*
 * Forwards an Int push setting unchanged to the service's updatePush call. It returns the
 * Observable composed with SchedulerUtils.ioToMain() and checks no range.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class UpdatePushModel {
    fun updatePush(isPush:Int): Observable<StringBean> {
        return RetrofitManager.service.updatePush(isPush)
                .compose(SchedulerUtils.ioToMain())
    }
}
