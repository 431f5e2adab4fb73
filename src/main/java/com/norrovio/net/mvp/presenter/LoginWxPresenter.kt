/*
 * Trades a WeChat authorization code for login data through LoginWxModel and passes the response,
 * or the mapped error, to the attached view after loading is dismissed.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.LoginWxContract
import com.norrovio.net.mvp.model.LoginWxModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 微信登录：用授权码换取 access_token 和 openid
 */
class LoginWxPresenter : BasePresenter<LoginWxContract.View>(), LoginWxContract.Presenter {

    private val loginWxModel: LoginWxModel by lazy { LoginWxModel() }

    override fun loginForWx(code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginWxModel.loginForWx(code).subscribe({
            mRootView?.run {
                dismissLoading()
                loginForWxResult(it)
            }
        }, {
            // On failure errorCode is the HTTP status for an HttpException, otherwise one of
            // ExceptionHandle's own constants.
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
