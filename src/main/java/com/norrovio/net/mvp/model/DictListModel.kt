/*
 * Looks up dictionary entries under the parent id pid and returns the service reply composed with
 * SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.DictListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class DictListModel {

    fun dictList(pid: String): Observable<DictListBean> {
        return RetrofitManager.service.dictList(pid)
            .compose(SchedulerUtils.ioToMain())
    }
}
