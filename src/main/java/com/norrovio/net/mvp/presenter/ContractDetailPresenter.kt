/*
 * Requests two kinds of contract detail by id through ContractDetailModel. Each call checks that a
 * view is attached, shows loading and subscribes. Either outcome hides loading before the view
 * gets the result, or the handled error message and code. The disposable is registered so that
 * detachView cancels the request.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.ContractDetailContract
import com.norrovio.net.mvp.model.ContractDetailModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 合同详情：岗位（okr）与整包（fml）
 */
class ContractDetailPresenter : BasePresenter<ContractDetailContract.View>(), ContractDetailContract.Presenter {

    /**
     * Created on first use, so a presenter that never makes a request builds no model.
     */
    private val contractDetailModel: ContractDetailModel by lazy { ContractDetailModel() }

    override fun jobDetail(id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = contractDetailModel.jobDetail(id).subscribe({
            mRootView?.run {
                dismissLoading()
                jobDetailResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                // Arguments are evaluated left to right, so errorCode is read after
                // handleException has run on this error.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun wholeDetail(id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = contractDetailModel.wholeDetail(id).subscribe({
            mRootView?.run {
                dismissLoading()
                wholeDetailResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
