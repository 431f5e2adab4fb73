/*
 * Sends a payment request, built as a fastjson JSONObject, through PayModel. The response goes to
 * payResult, or the converted error goes to showError, and the loading indicator is cleared in
 * both cases.
 */
package com.norrovio.net.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.PayContract
import com.norrovio.net.mvp.model.PayModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 *
 * 功能描述：支付
 */

class PayPresenter: BasePresenter<PayContract.View>(), PayContract.Presenter {

    private val payModel by lazy {
        PayModel()
    }

    /**
     * The JSONObject reaches the model without validation, so the caller defines its contents
     * entirely.
     */
    override fun pay(jsonObject: JSONObject) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = payModel.pay(jsonObject)
            .subscribe({ data ->
                mRootView?.apply {
                    dismissLoading()
                    payResult(data)
                }
            }, { throwable ->
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }
}
