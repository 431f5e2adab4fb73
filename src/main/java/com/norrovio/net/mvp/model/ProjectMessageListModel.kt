/*
 * Fetches one page of project messages by passing page and limit to projectMessageList, then
 * composes the result with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.MessageListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ProjectMessageListModel {

  fun getProjectMessageList(page: Int, limit: Int): Observable<MessageListBean> {
    return RetrofitManager.service.projectMessageList(page, limit)
      .compose(SchedulerUtils.ioToMain())
  }
}
