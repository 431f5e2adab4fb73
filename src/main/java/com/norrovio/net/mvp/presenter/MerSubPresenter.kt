/*
 * Submits a MerSubBean.MerSubEntity through MerSubModel and reports the outcome to the attached
 * view. showLoading comes first, then either merSubResult receives the returned data or showError
 * receives a message and code built by ExceptionHandle.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.MerSubContract
import com.norrovio.net.mvp.model.MerSubModel
import com.norrovio.net.mvp.model.bean.MerSubBean
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 *
 * 功能描述：商户
 */
class MerSubPresenter: BasePresenter<MerSubContract.View>(),MerSubContract.Presenter {
    /**
     * Built on first use by lazy, so the model exists only once merSub runs.
     */
    private val merSubModel by lazy {
        MerSubModel()
    }

    override fun merSub(merSubEntity: MerSubBean.MerSubEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = merSubModel.merSub(merSubEntity)
            .subscribe({ data ->
                mRootView?.apply {
                    dismissLoading()
                    merSubResult(data)
                }
            }, { throwable ->
                mRootView?.apply {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(throwable),
                        ExceptionHandle.errorCode
                    )
                }
            })
        // The Disposable goes to addSubscription, which is the only place this presenter keeps a
        // handle on the running request.
        addSubscription(disposable)
    }
}
