/*
 * Loads one message's details by id through MessageInfoModel and passes them to the view's
 * mesInfoResult. A loading indicator shows while the request runs, and any failure goes through
 * ExceptionHandle to showError.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.MessageInfoContract
import com.norrovio.net.mvp.model.MessageInfoModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 *
 * 功能描述：消息详情
 */
class MessageDetailPresenter: BasePresenter<MessageInfoContract.View>(),MessageInfoContract.Presenter {
    private val messageInfoModel by lazy {
        MessageInfoModel()
    }

    /**
     * The id is not checked here, so an empty id reaches the model as it is.
     */
    override fun mesInfo(id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = messageInfoModel.mesInfo(id)
            .subscribe({ data ->
                mRootView?.apply {
                    dismissLoading()
                    mesInfoResult(data)
                }
            }, { throwable ->
                mRootView?.apply {
                    // Because dismissLoading runs before showError, the indicator is cleared
                    // whichever callback fires.
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(throwable),
                        ExceptionHandle.errorCode
                    )
                }
            })
        addSubscription(disposable)
    }
}
