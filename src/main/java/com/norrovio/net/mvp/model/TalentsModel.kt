/*
 * Reads talent data for the user codeUserId. One call returns resume info, and three more return
 * the work, education and find lists, each of which also takes an id. Every method passes its
 * arguments unchanged to the matching service call and composes the stream with
 * SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.ResumeInfoBean
import com.norrovio.net.mvp.model.bean.TalentsEduListBean
import com.norrovio.net.mvp.model.bean.TalentsFindListBean
import com.norrovio.net.mvp.model.bean.TalentsWorkListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class TalentsModel {

  fun talentsGetUserResumeInfo(codeUserId: String): Observable<ResumeInfoBean> {
    return RetrofitManager.service.talentsGetUserResumeInfo(codeUserId)
      .compose(SchedulerUtils.ioToMain())
  }

  /**
   * The three list calls share the (codeUserId, id) signature and differ only in their service
   * endpoint and result bean.
   */
  fun talentsWorkList(codeUserId: String, id: String): Observable<TalentsWorkListBean> {
    return RetrofitManager.service.talentsWorkList(codeUserId, id)
      .compose(SchedulerUtils.ioToMain())
  }

  fun talentsEduList(codeUserId: String, id: String): Observable<TalentsEduListBean> {
    return RetrofitManager.service.talentsEduList(codeUserId, id)
      .compose(SchedulerUtils.ioToMain())
  }

  fun  talentsFindList(codeUserId: String, id: String): Observable<TalentsFindListBean> {
    return RetrofitManager.service.talentsFindList(codeUserId, id)
      .compose(SchedulerUtils.ioToMain())
  }
}
