/*
 * Searches company teams. Unlike most models here, it packs the filters and paging values into one
 * FacTeamListBean.TeamLEntity and sends that as a single request object.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.FacTeamListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class TeamListModel {

  //获取公司团队列表
  fun companyTeamList(
    teamName: String,
    provinceCode: String,
    cityCode: String,
    skillsIds: String,
    teamScaleDictIdName: String,
    minPeople: String,
    maxPeople: String,
    page: Int,
    limit: Int
  ): Observable<FacTeamListBean> {

    // The constructor arguments are positional, so swapping two String arguments would still
    // compile and silently mix up the fields. The people bounds stay strings.
    var teamLEntity: FacTeamListBean.TeamLEntity = FacTeamListBean.TeamLEntity(
      teamName,
      provinceCode,
      cityCode,
      skillsIds,
      teamScaleDictIdName,
      minPeople,
      maxPeople,
      page,
      limit
    )

    return RetrofitManager.service.companyTeamList(teamLEntity)
      .compose(SchedulerUtils.ioToMain())
  }

}
