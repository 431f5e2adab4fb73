/*
 * Changes the account email by sending the new address and a code to modifyEmail, then returns a
 * StringBean stream composed with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class UpdateEmailModel {

  fun modifyEmail(email: String, code: String): Observable<StringBean> {
    return RetrofitManager.service.modifyEmail(email, code)
      .compose(SchedulerUtils.ioToMain())
  }
}
