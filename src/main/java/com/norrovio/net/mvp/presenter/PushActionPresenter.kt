/*
 * Sends a user's agree or refuse answer for a push message, identified by id, and reports the
 * outcome to the attached view. Each method shows loading before subscribing, so a request that
 * completes at once cannot dismiss the indicator before it appears. It then dismisses loading on
 * success or failure and hands the disposable to addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.PushActionContract
import com.norrovio.net.mvp.model.PushActionModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * 推送消息
 */
class PushActionPresenter : BasePresenter<PushActionContract.View>(), PushActionContract.Presenter {
    private val pushActionModel: PushActionModel by lazy {
        PushActionModel()
    }

    override fun pushAgree(id: String) {
        checkViewAttached()
        mRootView?.showLoading()

        //请求数据
        var disposable: Disposable =
            pushActionModel.pushAgree(id)
                .subscribe(
                    {
                        mRootView?.apply {
                            dismissLoading()
                            pushAgreeResult(it)
                        }
                    },
                    {
                        mRootView?.apply {
                            dismissLoading()
                            // The error message is computed before errorCode is read, because
                            // Kotlin evaluates arguments left to right. Swapping them would read
                            // errorCode before handleException has run for this error.
                            showError(
                                ExceptionHandle.handleException(it),
                                ExceptionHandle.errorCode
                            )
                        }
                    }
                )
        addSubscription(disposable)
    }


    /**
     * Mirrors pushAgree, using the model's pushRefuse call and the view's pushRefuseResult
     * callback. The two methods share no state besides the model.
     */
    override fun pushRefuse(id: String) {
        checkViewAttached()
        mRootView?.showLoading()

        //请求数据
        var disposable: Disposable =
            pushActionModel.pushRefuse(id)
                .subscribe(
                    {
                        mRootView?.apply {
                            dismissLoading()
                            pushRefuseResult(it)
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
