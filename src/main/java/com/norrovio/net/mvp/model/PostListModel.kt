/*
 * Runs the post-list search: the caller's paging and filter values are passed unchanged to the
 * service's postList call, and the result stream goes through SchedulerUtils.ioToMain() before it
 * is returned.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.PostListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class PostListModel {

  fun postList(
    page: Int,
    limit: Int,
    nickname: String,
    proviceCode: String,
    cityCode: String,
    codePositionName: String,
    skillDictIds: String,
    minDailySalary: String,
    maxDailySalary: String
  ): Observable<PostListBean> {
    // The last argument is a fixed 0 that no parameter can change.
    return RetrofitManager.service.postList(
      page,
      limit,
      nickname,
      proviceCode,
      cityCode,
      codePositionName,
      skillDictIds,
      minDailySalary,
      maxDailySalary,
      0
    )
      .compose(SchedulerUtils.ioToMain())
  }
}
