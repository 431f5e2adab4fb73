/*
 * Fetches the position list from positionList with no parameters and returns the PositionListBean
 * stream through SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.PositionListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class PositionListModel {

    fun positionList(): Observable<PositionListBean> {
        return RetrofitManager.service.positionList()
                .compose(SchedulerUtils.ioToMain())
    }
}
