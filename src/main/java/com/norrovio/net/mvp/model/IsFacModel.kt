/*
 * Asks the isFac service about a single codeUserId string and returns its IsFacBean response
 * through SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.IsFacBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class IsFacModel {

    fun isFac(codeUserId : String): Observable<IsFacBean> {
        return RetrofitManager.service.isFac(codeUserId)
                .compose(SchedulerUtils.ioToMain())
    }
}
