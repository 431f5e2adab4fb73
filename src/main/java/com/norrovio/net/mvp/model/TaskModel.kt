/*
 * Searches tasks with filters. The name, region codes, order type, type dictionary ids and budget
 * range go unchanged, in that order, into the nine-argument taskList service call.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class TaskModel {

  fun taskList(
    page: Int,
    limit: Int,
    taskName: String,
    proviceCode: String,
    cityCode: String,
    orderType: String,
    codeTypeDictIds: String,
    budgetAmountStart: String,
    budgetAmountEnd: String
  ): Observable<TaskListBean> {
    // This is a different overload from the one TaskListModel uses. The budget bounds are strings,
    // so no numeric check happens here.
    return RetrofitManager.service.taskList(
      page,
      limit,
      taskName,
      proviceCode,
      cityCode,
      orderType,
      codeTypeDictIds,
      budgetAmountStart,
      budgetAmountEnd
    )
      .compose(SchedulerUtils.ioToMain())
  }
}
