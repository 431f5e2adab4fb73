/*
 * Runs the authentication-detail actions through AuthDetailModel and delivers each outcome to its
 * own view callback. Every method follows one pattern: show loading, subscribe to the matching
 * model call, dismiss loading in both outcomes, then pass on either the typed result or the
 * handled error with its code. Each disposable is handed to addSubscription of the base presenter.
 * None of these methods calls checkViewAttached before starting its request.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.AuthDetailContract
import com.norrovio.net.mvp.model.AuthDetailModel
import com.norrovio.net.mvp.model.bean.SignBean
import com.norrovio.net.net.exception.ExceptionHandle

class AuthDetailPresenter : BasePresenter<AuthDetailContract.View>(), AuthDetailContract.Presenter {

    private val authDetailModel by lazy { AuthDetailModel() }
    override fun updateSignature(signature: String) {
        // With no view attached, the safe calls skip all UI work, yet the request below is still
        // subscribed.
        mRootView?.showLoading()
        val disposable = authDetailModel.uploadSignature(signature)
                .subscribe(
                        {//成功
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.updateSignatureResult(it)
                        },
                        {//失败
                            it ->
                            mRootView?.dismissLoading()
                            // Kotlin evaluates arguments left to right, so
                            // ExceptionHandle.errorCode is read only after handleException has
                            // processed this throwable.
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)
    }

    //公司订阅申请
    override fun subCompanyApply() {
        mRootView?.showLoading()
        // No arguments are passed, so the request carries only what AuthDetailModel supplies
        // itself.
        val disposable = authDetailModel.subCompanyApply()
                .subscribe(
                        {//成功
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.subCompanyResult(it)
                        },
                        {//失败
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)
    }

    //团队签字
    override fun teamSignature(signBeanEntity: SignBean.SignBeanEntity) {
        mRootView?.showLoading()
        // The SignBean entity goes to the model as given, with no checks made here.
        val disposable = authDetailModel.teamSignature(signBeanEntity)
                .subscribe(
                        {//成功
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.teamSignatureResult(it)
                        },
                        {//失败
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)
    }

    //团队提交
    override fun teamCommit(type: Int, id: String) {
        mRootView?.showLoading()
        // type and id are forwarded unchanged, and the presenter validates neither.
        val disposable = authDetailModel.teamCommit(type, id)
                .subscribe(
                        {//成功
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.teamCommitResult(it)
                        },
                        {//失败
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        // Like every other method here, it keeps no reference to the disposable once it is passed
        // on.
        addSubscription(disposable)
    }


}
