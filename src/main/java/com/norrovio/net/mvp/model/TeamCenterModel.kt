/*
 * Fetches a page of the team list for applyTeamId and codeUserId, passing arguments in the
 * service's order, with applyTeamId before page and limit.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.TeamListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

//团队中心
class TeamCenterModel {

  fun teamList(
    applyTeamId: String,
    page: Int,
    limit: Int,
    codeUserId: String
  ): Observable<TeamListBean> {
    return RetrofitManager.service.teamList(applyTeamId, page, limit, codeUserId)
      .compose(SchedulerUtils.ioToMain())
  }


}
