/*
 * Loads the detail of one push message by id and passes it, or an error message and code, to the
 * attached view. The loading indicator is closed first in either case, and the request's
 * disposable goes to addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.MessageDetailContract
import com.norrovio.net.mvp.model.MessageDetailModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * 推送消息详情
 */
class PushDetailPresenter : BasePresenter<MessageDetailContract.View>(), MessageDetailContract.Presenter {

    /**
     * Built on the first messageDetail call and reused afterwards.
     */
    private val messageDetailModel: MessageDetailModel by lazy {
        MessageDetailModel()
    }

    override fun messageDetail(id: String) {
        checkViewAttached()
        mRootView?.showLoading()

        //请求数据
        var disposable: Disposable =
            messageDetailModel.messageDetail(id)
                .subscribe(
                    {
                        mRootView?.apply {
                            dismissLoading()
                            messageDetailResult(it)
                        }
                    },
                    {
                        // Loading is dismissed here as well, so a failed request does not leave
                        // the indicator showing while a view is attached.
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
