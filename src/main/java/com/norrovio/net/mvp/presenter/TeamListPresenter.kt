/*
 * Requests a filtered, paged team list from TeamListModel and reports the outcome to the attached
 * view. Each call shows loading, subscribes to the model's stream, and on success or error
 * dismisses loading before handing over the result or an error message and code.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.TeamListContract
import com.norrovio.net.mvp.model.TeamListModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class TeamListPresenter : BasePresenter<TeamListContract.View>(), TeamListContract.Presenter {

    /**
     * Built on first use and then reused for every later request from this presenter.
     */
    private val teamListModel by lazy {
        TeamListModel()
    }

    override fun teamList(
        teamName: String,
        provinceCode: String,
        cityCode: String,
        skillsIds: String,
        teamScaleDictIdName: String,
        minPeople: String,
        maxPeople: String,
        page: Int,
        limit: Int,
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(teamListModel.companyTeamList(teamName, provinceCode, cityCode, skillsIds, teamScaleDictIdName, minPeople, maxPeople,page,limit)
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    teamListResult(it)
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            }))
    }
}
