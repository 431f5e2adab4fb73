/*
 * Sends an agree or refuse answer for the item with the given id. Both methods pass the id
 * unchanged to the service and compose the response with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class PushActionModel {

  fun pushAgree(id: String): Observable<SmsSendBean> {
    return RetrofitManager.service.pushAgree(id)
      .compose(SchedulerUtils.ioToMain())
  }

  fun pushRefuse(id: String): Observable<SmsSendBean> {
    return RetrofitManager.service.pushRefuse(id)
      .compose(SchedulerUtils.ioToMain())
  }
}
