/*
 * Asks the model to refresh a WeChat token from an app id and a refresh token. It then hands the
 * result, or an error message and code, to the attached view after closing its loading indicator.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.RefreshWxTokenContract
import com.norrovio.net.mvp.model.RefreshWxTokenModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * 刷新微信 token
 */
class RefreshWxTokenPresenter :
    BasePresenter<RefreshWxTokenContract.View>(), RefreshWxTokenContract.Presenter {
    /**
     * Created lazily, once per presenter.
     */
    private val refreshWxTokenModel: RefreshWxTokenModel by lazy {
        RefreshWxTokenModel()
    }

    /**
     * Both arguments go to refreshWxToken as given. The view's refreshResult receives whatever the
     * model emits, and nothing is stored on this presenter.
     */
    override fun refresh(appid: String, refresh_token: String) {
        checkViewAttached()
        mRootView?.showLoading()

        //请求数据
        var disposable: Disposable =
            refreshWxTokenModel.refreshWxToken(appid, refresh_token)
                .subscribe(
                    {
                        mRootView?.apply {
                            dismissLoading()
                            refreshResult(it)
                        }
                    },
                    {
                        mRootView?.apply {
                            dismissLoading()
                            showError(
                                ExceptionHandle.handleException(it),
                                ExceptionHandle.errorCode
                            )
                        }
                    }
                )
        addSubscription(disposable)
    }


}
