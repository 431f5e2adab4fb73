/*
 * Fetches pages of messages through MessageListModel in two cases, a first load and a load of
 * more. Both send page, limit and systemMesNum to the same getMessageList call. They differ only
 * in which view callback gets the data: getSysListResult or sysLoadMoreResult. Each request shows
 * a loading indicator, clears it on either outcome and is registered with addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.SysMessageListContract
import com.norrovio.net.mvp.model.MessageListModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 *
 * 功能描述：消息list
 */
class MessageListPresenter: BasePresenter<SysMessageListContract.View>(),SysMessageListContract.Presenter {
    private val messageListModel by lazy {
        MessageListModel()
    }

    /**
     * page, limit and systemMesNum are forwarded without checks, so the caller does the paging
     * arithmetic. For example, after a first page of 20 the caller asks for page 2 with limit 20.
     */
    override fun getSysList(page: Int, limit: Int, systemMesNum: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = messageListModel.getMessageList(page, limit, systemMesNum)
            .subscribe({ data ->
                mRootView?.apply {
                    dismissLoading()
                    getSysListResult(data)
                }
            }, { throwable ->
                mRootView?.apply {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(throwable),
                        ExceptionHandle.errorCode
                    )
                }
            })
        addSubscription(disposable)
    }

    /**
     * This sends the same request as getSysList and only the result callback differs, so a failure
     * here reaches the same showError as a first load.
     */
    override fun sysLoadMore(page: Int, limit: Int, systemMesNum: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = messageListModel.getMessageList(page, limit, systemMesNum)
            .subscribe({ data ->
                mRootView?.apply {
                    dismissLoading()
                    sysLoadMoreResult(data)
                }
            }, { throwable ->
                mRootView?.apply {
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
