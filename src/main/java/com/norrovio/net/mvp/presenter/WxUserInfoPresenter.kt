/*
 * Requests user info for the given access_token and openid through a lazily created
 * WxUserInfoModel and hands the result or an error to the WxUserInfoContract.View.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.WxUserInfoContract
import com.norrovio.net.mvp.model.WxUserInfoModel
import com.norrovio.net.net.exception.ExceptionHandle

class WxUserInfoPresenter : BasePresenter<WxUserInfoContract.View>(),WxUserInfoContract.Presenter {

    private val wxUserInfoModel by lazy { WxUserInfoModel() }

    override fun getWxUserInfo(access_token: String, openid: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(wxUserInfoModel.getWxUserInfo(access_token, openid)
                .subscribe({
                    // Both callbacks act only if mRootView is still non-null; when it is null the
                    // reply is dropped and dismissLoading is never called.
                    mRootView?.run {
                        dismissLoading()
                        userInfoResult(it)
                    }
                }, { throwable ->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }))
    }

}
