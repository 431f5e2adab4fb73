/*
 * Fetches version information and advert data as two independent calls, each composed with
 * SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.AdvertBean
import com.norrovio.net.mvp.model.bean.VersionBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * Desc  版本
 */
class VersionModel {
    fun version(): Observable<VersionBean> {
        return RetrofitManager.service.version()
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Neither method sends any input, so any user or session context comes only from how
     * RetrofitManager.service is set up.
     */
    fun advert(): Observable<AdvertBean> {
        return RetrofitManager.service.advertInfo()
                .compose(SchedulerUtils.ioToMain())
    }
}
