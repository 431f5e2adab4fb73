/*
 * Sends a new email address with its code through UpdateEmailModel and passes the reply or a
 * handled error to the view, closing the loading indicator in both cases.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.UpdateEmailContract
import com.norrovio.net.mvp.model.UpdateEmailModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class UpdateEmailPresenter : BasePresenter<UpdateEmailContract.View>(), UpdateEmailContract.Presenter {
    private val updateEmailModel by lazy {
        UpdateEmailModel()
    }

    override fun modifyEmail(email: String, code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(updateEmailModel.modifyEmail(email, code)
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    modifyEmailResult(it)
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    // Kotlin evaluates arguments left to right, so errorCode is read only after
                    // handleException has run on this throwable.
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            }))
    }

}
