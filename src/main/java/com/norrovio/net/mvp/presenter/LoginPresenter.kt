/*
 * Drives the login screen's four requests: sending an email code, email login, phone-and-password
 * login and one-tap login by access token. Each method follows the same path: show loading,
 * subscribe to the matching LoginModel call, then dismiss loading and pass either the response to
 * its own view callback or the message and code from ExceptionHandle to showError. The model is
 * created lazily on the first request, and every subscription is registered with addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.LoginContract
import com.norrovio.net.mvp.model.LoginModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 登录模块
 */
class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Created on first use and shared by all four requests.
     */
    private val loginModel: LoginModel by lazy { LoginModel() }

    /**
     * 邮箱登录；第二个参数是邮件验证码
     */
    override fun emailLogin(email: String, code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginModel.emailLogin(email, code).subscribe({
            mRootView?.run {
                dismissLoading()
                emailLoginData(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        // Each call gets its own disposable, so several requests may be in flight at once, and the
        // first one to finish dismisses loading while the others are still running.
        addSubscription(disposable)
    }

    /**
     * 发送邮件验证码
     */
    override fun sendEmail(email: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginModel.sendEmail(email).subscribe({
            mRootView?.run {
                dismissLoading()
                sendEmailData(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    /**
     * 手机号密码登录
     */
    override fun login(phone: String, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginModel.login(phone, password).subscribe({
            mRootView?.run {
                dismissLoading()
                // The view receives the raw response here; checking whether it holds a success
                // code is left to saveLoginData.
                saveLoginData(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    /**
     * 一键登录
     */
    override fun keyLogin(accessToken: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginModel.keyLogin(accessToken).subscribe({
            mRootView?.run {
                dismissLoading()
                keyLoginData(it)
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
