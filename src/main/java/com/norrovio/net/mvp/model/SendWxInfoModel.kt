/*
 * Passes a SendWxBean.SendWxBeanEntity built by the caller, unchanged, to sendWXInfo and returns
 * the response composed with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.SendWxBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class SendWxInfoModel {

  fun sendWxInfo(sendWxBeanEntity: SendWxBean.SendWxBeanEntity): Observable<SendWxBean> {
    return RetrofitManager.service.sendWXInfo(sendWxBeanEntity)
      .compose(SchedulerUtils.ioToMain())
  }
}
