/*
 * Requests the unread system message count through getUnReadNum, which takes no arguments, and
 * returns the GetUnreadSystemMessgeBean stream after SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.GetUnreadSystemMessgeBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class GetUnreadSysMessageNumModel {

    fun getUnread(): Observable<GetUnreadSystemMessgeBean> {
        return RetrofitManager.service.getUnReadNum()
                .compose(SchedulerUtils.ioToMain())
    }
}
