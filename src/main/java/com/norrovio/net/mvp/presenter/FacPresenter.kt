/*
 * Submits a FacEntity through FacModel and reports facResult or a handled error to the view,
 * hiding loading first in either case. The request needs an attached view, and detachView cancels
 * it.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.FacContract
import com.norrovio.net.mvp.model.FacModel
import com.norrovio.net.mvp.model.bean.FacBean
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 服务商签约模块
 */
class FacPresenter : BasePresenter<FacContract.View>(), FacContract.Presenter {

    private val facModel: FacModel by lazy { FacModel() }

    /**
     * 服务商签约
     */
    override fun fac(facEntity: FacBean.FacEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = facModel.fac(facEntity).subscribe({
            mRootView?.run {
                dismissLoading()
                facResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                // Kotlin evaluates arguments left to right, so errorCode is read after
                // handleException.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
