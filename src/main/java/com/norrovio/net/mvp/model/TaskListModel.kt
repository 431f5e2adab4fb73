/*
 * Fetches one page of tasks through the three-argument taskList service call and composes the
 * result with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class TaskListModel {

  fun taskList(page: Int, limit: Int, indexStick: Int): Observable<TaskListBean> {
    return RetrofitManager.service.taskList(page, limit, 1)
      .compose(SchedulerUtils.ioToMain())
  }


}
