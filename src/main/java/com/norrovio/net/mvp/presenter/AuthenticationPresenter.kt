/*
 * Submits a user's details to AuthenticationModel, either through updateAuthentication or through
 * realAuthentication, and reports the result to the view. Both methods take the same user info,
 * key and client user id. Both call checkViewAttached before showing loading, and both clear
 * loading in the success and failure callbacks before delivering the result or a handled error.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.AuthenticationContract
import com.norrovio.net.mvp.model.AuthenticationModel
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.net.exception.ExceptionHandle

class AuthenticationPresenter : BasePresenter<AuthenticationContract.View>(), AuthenticationContract.Presenter {

    private val authenticationModel by lazy { AuthenticationModel() }

    override fun updateAuthentication(userInfo: UserBean.UserInfo, key: String, norrovioClientUserId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // key and norrovioClientUserId are forwarded unchanged alongside userInfo, in the same
        // order as the parameters.
        val disposable = authenticationModel.updateAuthentication(userInfo, key,norrovioClientUserId)
                .subscribe(
                        {//成功
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.updateAuthenticationResult(it)
                        },
                        {//失败
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        // Only addSubscription receives the disposable; this method keeps no reference to it.
        addSubscription(disposable)

    }

    override fun realAuthentication(userInfo: UserBean.UserInfo, key: String, norrovioClientUserId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // The arguments match updateAuthentication, but this is a different model call, so results
        // arrive at realAuthenticationResult instead.
        val disposable = authenticationModel.realAuthentication(userInfo, key,norrovioClientUserId)
                .subscribe(
                        {//成功
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.realAuthenticationResult(it)
                        },
                        {//失败
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)
    }

}
