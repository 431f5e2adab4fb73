/*
 * Sends codeUserId to IsFacModel.isFac and gives the view isFacResult or the handled error message
 * and code. Loading is shown before the request and hidden after it. An attached view is required,
 * and detachView cancels the request.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.IsFacContract
import com.norrovio.net.mvp.model.IsFacModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 服务商状态模块
 */
class IsFacPresenter : BasePresenter<IsFacContract.View>(), IsFacContract.Presenter {

    private val isFacModel: IsFacModel by lazy { IsFacModel() }

    /**
     * 是否服务商
     */
    override fun isFac(codeUserId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // An empty codeUserId is passed on as it is.
        val disposable = isFacModel.isFac(codeUserId).subscribe({
            mRootView?.run {
                dismissLoading()
                isFacResult(it)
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
