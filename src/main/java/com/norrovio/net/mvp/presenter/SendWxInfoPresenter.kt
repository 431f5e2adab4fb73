/*
 * Sends a SendWxBeanEntity through a lazily created SendWxInfoModel. The response goes to the
 * view's sendResult, or the error mapped by ExceptionHandle goes to showError, with loading
 * dismissed in both cases.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.SendWxInfoContract
import com.norrovio.net.mvp.model.SendWxInfoModel
import com.norrovio.net.mvp.model.bean.SendWxBean
import com.norrovio.net.net.exception.ExceptionHandle

class SendWxInfoPresenter:BasePresenter<SendWxInfoContract.View>(), SendWxInfoContract.Presenter {
    private val sendWxInfoModel by lazy { SendWxInfoModel() }
    override fun sendWxInfo(sendWxBeanEntity: SendWxBean.SendWxBeanEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = sendWxInfoModel.sendWxInfo(sendWxBeanEntity)
            .subscribe({bean ->
                mRootView?.run {
                    dismissLoading()
                    sendResult(bean)
                }
            },{thr ->
                mRootView?.run {
                    dismissLoading()
                    // errorCode is read after handleException has run, since arguments are
                    // evaluated left to right.
                    showError(ExceptionHandle.handleException(thr),ExceptionHandle.errorCode)
                }
            })
        // The disposable is registered with the base presenter rather than discarded.
        addSubscription(disposable)
    }
}
