/*
 * Fetches one page of subordinates by passing page and limit to getSubordinateList, then composes
 * the result with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.SubordinateListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class SubordinateListModel {

  fun getSubordinateList(page: Int, limit: Int): Observable<SubordinateListBean> {
    return RetrofitManager.service.getSubordinateList(page, limit)
      .compose(SchedulerUtils.ioToMain())
  }
}
