/*
 * Requests a refreshed token through WxRetrofitManager, a different service from the
 * RetrofitManager that the other models use.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.RefreshWxTokenBean
import com.norrovio.net.net.WxRetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class RefreshWxTokenModel {

  fun refreshWxToken(
    appid: String,
    refresh_token: String
  ): Observable<RefreshWxTokenBean> {
    // The middle argument is the fixed string "refresh_token". Only appid and the token come from
    // the caller.
    return WxRetrofitManager.service.refreshWxToken(appid, "refresh_token", refresh_token)
      .compose(SchedulerUtils.ioToMain())
  }


}
