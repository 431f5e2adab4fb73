/*
 * Requests an SMS code for a phone number and verifies a code the user enters, both through one
 * lazily created SmsSendModel. Each call subscribes to the model and routes success to
 * getCodeResult or verifyCodeResult and failures to showError. It then registers the disposable
 * with the base presenter.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.SmsContract
import com.norrovio.net.mvp.model.SmsSendModel
import com.norrovio.net.net.exception.ExceptionHandle

class SmsSendPresenter:BasePresenter<SmsContract.View>(),SmsContract.Presenter {
    private val smsSendModel by lazy { SmsSendModel() }

    /**
     * type is forwarded unchanged to the model, as it is in verifyCode.
     */
    override fun smssend(phone: String, type: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = smsSendModel.smssend(phone, type).subscribe({bean ->
            mRootView?.run {
                dismissLoading()
                getCodeResult(bean)
            }
        },{throwable ->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(throwable),ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun verifyCode(phone: String, type: Int, code: String) {
        checkViewAttached()
        val disposable = smsSendModel.verifyCode(phone, type, code).subscribe({bean ->
            mRootView?.run {
                dismissLoading()
                verifyCodeResult(bean)
            }
        },{throwable ->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(throwable),ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
