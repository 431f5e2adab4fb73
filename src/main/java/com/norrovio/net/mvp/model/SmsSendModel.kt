/*
 * Handles verification codes with two calls that both take phone and type. smssend asks the
 * service to send a code, and verifyCode submits a code along with the same fields for checking.
 * Both streams pass through SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class SmsSendModel {

  // 发送验证码
  fun smssend(phone: String, type: Int): Observable<SmsSendBean> {
    return RetrofitManager.service.sendsms(phone, type)
      .compose(SchedulerUtils.ioToMain())
  }

  // 验证码校验
  fun verifyCode(phone: String, type: Int, code: String): Observable<SmsSendBean> {
    return RetrofitManager.service.verifyCode(phone, type, code)
      .compose(SchedulerUtils.ioToMain())
  }

}
