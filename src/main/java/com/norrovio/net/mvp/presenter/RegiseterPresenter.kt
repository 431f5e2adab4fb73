/*
 * Registers an account from a phone, password and code through a lazily created RegisterModel and
 * reports the outcome to the attached view. The view sees showLoading first, then dismissLoading
 * in either callback, followed by doAfterRegister on success or showError on failure.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.RegisterContract
import com.norrovio.net.mvp.model.RegisterModel
import com.norrovio.net.net.exception.ExceptionHandle

class RegiseterPresenter:BasePresenter<RegisterContract.View>(),RegisterContract.Presenter {
    private val registerModel:RegisterModel by lazy { RegisterModel() }
    override fun register(phone: String, password: String, code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable=registerModel.register(phone,password,code).subscribe({registerResult->
            mRootView?.run {
                dismissLoading()
                doAfterRegister(registerResult)
            }
        },{throwable->
            mRootView?.run {
                dismissLoading()
                // Arguments are evaluated left to right, so ExceptionHandle.errorCode is read only
                // after handleException has processed this throwable.
                showError(
                        ExceptionHandle.handleException(
                                throwable
                        ),ExceptionHandle.errorCode
                )
            }
        })
        addSubscription(disposable)
    }
}
