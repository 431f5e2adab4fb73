/*
 * Submits a phone number and its code through UpdatePhoneModel; each emitted value goes to
 * updatePhoneResult, and a failure becomes a handled error message for the view.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.UpdatePhoneContract
import com.norrovio.net.mvp.model.UpdatePhoneModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class UpdatePhonePresenter : BasePresenter<UpdatePhoneContract.View>(), UpdatePhoneContract.Presenter {

    private val updatePhoneModel by lazy {
        UpdatePhoneModel()
    }

    override fun updatePhone(phone: String, code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(updatePhoneModel.updatePhone(phone, code)
            .subscribe(Consumer {
                // mRootView is nullable, so if no view is held when the reply arrives, neither
                // dismissLoading nor the result call runs.
                mRootView?.apply {
                    dismissLoading()
                    updatePhoneResult(it)
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            }))
    }

}
