/*
 * Logs in with a phone number and an SMS code: verifyLogin shows loading, subscribes to
 * VerifyLoginModel, then passes either the response or the mapped error message and code to the
 * attached view.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.VerifyLoginContract
import com.norrovio.net.mvp.model.VerifyLoginModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 验证码登录模块
 */
class VerifyLoginPresenter : BasePresenter<VerifyLoginContract.View>(), VerifyLoginContract.Presenter {

    private val verifyLoginModel: VerifyLoginModel by lazy { VerifyLoginModel() }

    /**
     * 手机号验证码登录
     */
    override fun verifyLogin(phone: String, code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Phone and code go to the model unchanged; neither one is checked for format here.
        val disposable = verifyLoginModel.verifyLogin(phone, code).subscribe({
            mRootView?.run {
                dismissLoading()
                verifyLoginResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
