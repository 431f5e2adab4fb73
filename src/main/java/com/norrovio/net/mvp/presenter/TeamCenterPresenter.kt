/*
 * Requests one page of a team list through TeamCenterModel and reports the result, or a mapped
 * error, to the attached view, with its loader shown meanwhile.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.TeamCenterContract
import com.norrovio.net.mvp.model.TeamCenterModel
import com.norrovio.net.net.exception.ExceptionHandle

class TeamCenterPresenter : BasePresenter<TeamCenterContract.View>(), TeamCenterContract.Presenter {

    private val teamCenterModel: TeamCenterModel by lazy {
        TeamCenterModel()
    }

    /**
     * applyTeamId, page, limit and codeUserId are forwarded in the order received, with no
     * defaulting of empty strings or zero values.
     */
    override fun teamList(applyTeamId: String, page: Int, limit: Int, codeUserId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = teamCenterModel.teamList(applyTeamId,page,limit,codeUserId)
                .subscribe(
                        { bean ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.teamListResult(bean)
                            }
                        },
                        { t ->
                            mRootView?.let {
                                it.dismissLoading()
                                // errorCode is read after handleException(t) runs, because
                                // arguments are evaluated left to right.
                                it.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                            }
                        }
                )

        addSubscription(disposable)

    }

}
