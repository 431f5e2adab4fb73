/*
 * Passes the page and limit values and the codeUserIds and name filters straight to the facList
 * service call, and returns its FacListBean stream through SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.FacListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class FacListModel {

    fun facList(page:Int,limit:Int,codeUserIds:String,name:String): Observable<FacListBean> {
        return RetrofitManager.service.facList(page,limit,codeUserIds,name)
                .compose(SchedulerUtils.ioToMain())
    }
}
