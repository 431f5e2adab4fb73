/*
 * Runs three requests: sending a code, checking a code and resetting the password. The first two
 * go through SmsSendModel and the last through ForgetPswModel. The presenter does not enforce
 * their order, so the view decides when each runs. Every request checks for an attached view and
 * shows loading, then hides it before handing the view the result or the handled error.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.ForgetPswContract
import com.norrovio.net.mvp.model.ForgetPswModel
import com.norrovio.net.mvp.model.SmsSendModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 找回密码模块
 */
class ForgetPswPresenter : BasePresenter<ForgetPswContract.View>(), ForgetPswContract.Presenter {

    private val smsSendModel: SmsSendModel by lazy { SmsSendModel() }
    /**
     * Each model is built lazily and separately, on its first request.
     */
    private val forgetPswModel: ForgetPswModel by lazy { ForgetPswModel() }

    /**
     * 获取验证码
     */
    override fun smssend(phone: String, type: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // Codes are sent and checked through the SMS model; ForgetPswModel only resets.
        val disposable = smsSendModel.smssend(phone, type).subscribe({
            mRootView?.run {
                dismissLoading()
                getCodeResult(it)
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
     * 验证验证码
     */
    override fun verifyCode(phone: String, type: Int, code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = smsSendModel.verifyCode(phone, type, code).subscribe({
            mRootView?.run {
                dismissLoading()
                verifyCodeResult(it)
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
     * 重置密码
     */
    override fun resetPsw(password: String, password_again: String, phone: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Both passwords are sent as received; this method does not compare them.
        val disposable = forgetPswModel.resetPsw(password, password_again, phone).subscribe({
            mRootView?.run {
                dismissLoading()
                resetPswResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                // errorCode is read after handleException, as arguments are evaluated left to
                // right.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
