/*
 * Passes a WxRegisterBean.WxRegisterEntity built by the caller, unchanged, to saveWeiXinInfo on
 * RetrofitManager rather than WxRetrofitManager, and composes the result with
 * SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.WxRegisterBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class SaveWxInfoModel {

  fun wxRegister(wxRegisterEntity: WxRegisterBean.WxRegisterEntity): Observable<WxRegisterBean> {
    return RetrofitManager.service.saveWeiXinInfo(wxRegisterEntity)
      .compose(SchedulerUtils.ioToMain())
  }
}
