/*
 * Groups four parameterless calls for the current user: profile, balance, team list and the
 * company freeze call. Each one returns the service Observable composed with
 * SchedulerUtils.ioToMain(). None of them subscribes, so callers decide when and whether each
 * request runs.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.BalanceBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.TeamListBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class UserInfoModel {
    fun userInfo(): Observable<UserBean> {
        return RetrofitManager.service.userInfo()
                .compose(SchedulerUtils.ioToMain())
    }

    fun getUserFuns(): Observable<BalanceBean> {
        return RetrofitManager.service.getUserFuns()
                .compose(SchedulerUtils.ioToMain())
    }

    fun getTeamList(): Observable<TeamListBean> {
        return RetrofitManager.service.userTeamList()
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Its reply is read as an SmsSendBean, the same result type that every WholeModel call uses.
     */
    fun companyFreeze(): Observable<SmsSendBean> {
        return RetrofitManager.service.companyFreeze()
                .compose(SchedulerUtils.ioToMain())
    }
}
