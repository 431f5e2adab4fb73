/*
 * Passes the caller's MerSubEntity unchanged to the merSub service and returns the MerSubBean
 * response stream through SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.MerSubBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MerSubModel {

    fun merSub(merSubEntity: MerSubBean.MerSubEntity): Observable<MerSubBean> {
        return RetrofitManager.service.merSub(merSubEntity)
                .compose(SchedulerUtils.ioToMain())
    }
}
