/*
 * Posts the given content through the service's addGj call and returns the response stream
 * composed with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class QuickModel  {

  fun quickAdd(content: String): Observable<SmsSendBean> {
    return RetrofitManager.service.addGj(content)
      .compose(SchedulerUtils.ioToMain())
  }
}
