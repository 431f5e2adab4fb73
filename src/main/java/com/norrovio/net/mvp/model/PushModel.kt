/*
 * Sends a registration id to the remote service and returns the response stream composed with
 * SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.PushBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class PushModel {

  fun sendRegistrationId(id: String): Observable<PushBean> {
    return RetrofitManager.service.sendRegistrationId(id)
      .compose(SchedulerUtils.ioToMain())
  }

}
