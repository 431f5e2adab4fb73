/*
 * Submits a customer contract from a MerBean.MerEntity and passes the response, or the error text
 * and code from ExceptionHandle, to the attached view once loading is dismissed.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.MerContract
import com.norrovio.net.mvp.model.MerModel
import com.norrovio.net.mvp.model.bean.MerBean
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 客户签约模块
 */
class MerPresenter : BasePresenter<MerContract.View>(), MerContract.Presenter {

    private val merModel: MerModel by lazy { MerModel() }

    /**
     * 客户提交合同
     */
    override fun mer(merEntity: MerBean.MerEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = merModel.mer(merEntity).subscribe({
            mRootView?.run {
                dismissLoading()
                merResult(it)
            }
        }, {
            // Loading is dismissed on failure as well as on success, so the loading state ends on
            // either outcome.
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
