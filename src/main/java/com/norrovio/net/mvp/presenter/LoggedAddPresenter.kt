/*
 * Submits an account cancellation request with the user id, phone and reason, then reports the
 * response or the error to the attached view; the Rx subscription is handed to the base presenter
 * through addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.LoggedAddContract
import com.norrovio.net.mvp.model.LoggedAddModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 注销申请模块
 */
class LoggedAddPresenter : BasePresenter<LoggedAddContract.View>(), LoggedAddContract.Presenter {

    private val loggedAddModel: LoggedAddModel by lazy { LoggedAddModel() }

    /**
     * 提交注销申请
     */
    override fun loggedAdd(userCodeId: String, phone: String, reason: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loggedAddModel.loggedAdd(userCodeId, phone, reason).subscribe({
            // The safe call skips both the loading dismissal and the result when no view is
            // attached by the time the response arrives.
            mRootView?.run {
                dismissLoading()
                loggedAddResult(it)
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
