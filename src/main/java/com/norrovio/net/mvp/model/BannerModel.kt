/*
 * Requests one page of banners, passing page and limit through unchanged, and composes the reply
 * with SchedulerUtils.ioToMain() before returning it.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.BannerBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class BannerModel {
    fun banner(page: Int, limit: Int): Observable<BannerBean> {
        return RetrofitManager.service
            .banner(page, limit)
            .compose(SchedulerUtils.ioToMain())
    }
}
