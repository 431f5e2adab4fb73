/*
 * Submits text for quick adding and reports the answer to the attached view. quickAdd shows
 * loading, subscribes to the model's request and dismisses loading on either outcome. It then
 * passes on the result, or a handled error with its code.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.QuickContract
import com.norrovio.net.mvp.model.QuickModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * 快捷添加
 */
class QuickPresenter : BasePresenter<QuickContract.View>(), QuickContract.Presenter {
    private val quickModel: QuickModel by lazy {
        QuickModel()
    }

    /**
     * content is passed to the model unchanged, and each call starts a separate request registered
     * through addSubscription.
     */
    override fun quickAdd(content: String) {
        checkViewAttached()
        mRootView?.showLoading()

        //请求数据
        var disposable: Disposable =
            quickModel.quickAdd(content)
                .subscribe(
                    {
                        mRootView?.apply {
                            dismissLoading()
                            quickAddResult(it)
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
