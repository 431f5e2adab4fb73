/*
 * Passes a ReservaBean.ReservaEntity built by the caller, unchanged, to addReserva and returns the
 * response stream composed with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.ReservaBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ReservaModel {

  fun addReserva(reservaEntity: ReservaBean.ReservaEntity): Observable<ReservaBean> {
    return RetrofitManager.service.addReserva(reservaEntity)
      .compose(SchedulerUtils.ioToMain())
  }
}
