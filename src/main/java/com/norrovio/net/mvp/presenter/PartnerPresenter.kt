/*
 * Requests data for the partnerStatic string through PartnerModel and hands the result to
 * getPartnerStaticResult. The view's loading indicator is cleared on both success and error, and
 * the subscription is kept through addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.PartnerContract
import com.norrovio.net.mvp.model.PartnerModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 *
 * 功能描述：伙伴
 */
class PartnerPresenter: BasePresenter<PartnerContract.View>(),PartnerContract.Presenter {
    private val partnerModel by lazy {
        PartnerModel()
    }

    override fun getPartnerStatic(partnerStatic: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = partnerModel.getPartnerStatic(partnerStatic)
            .subscribe({ data ->
                mRootView?.apply {
                    dismissLoading()
                    getPartnerStaticResult(data)
                }
            }, { throwable ->
                mRootView?.apply {
                    dismissLoading()
                    // handleException is evaluated before errorCode is read, because Kotlin
                    // evaluates arguments from left to right.
                    showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }
}
