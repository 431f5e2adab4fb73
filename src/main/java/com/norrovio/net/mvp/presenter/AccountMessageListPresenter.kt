/*
 * Fetches pages of account messages from AccountMessageListModel for a view, with one entry point
 * for a fresh list and one for loading more. Both paths make the same model request and differ
 * only in which view callback receives the result, so any difference in handling belongs to the
 * view. Loading is shown before each request and dismissed in both callbacks.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.AccountMessageListContract
import com.norrovio.net.mvp.model.AccountMessageListModel
import com.norrovio.net.net.exception.ExceptionHandle

class AccountMessageListPresenter : BasePresenter<AccountMessageListContract.View>(), AccountMessageListContract.Presenter {

    private val messageListModel by lazy { AccountMessageListModel() }
    override fun getAccountSysList(page: Int, limit: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // page and limit pass through unchanged. The presenter keeps no page counter, so the
        // caller must track which page comes next.
        val disposable = messageListModel.getAccountMessageList(page, limit)
                .subscribe({ messageListBean ->
                    mRootView?.dismissLoading()
                    mRootView?.getAccountListResult(messageListBean)
                }, { error ->
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)

                })
        addSubscription(disposable)

    }

    override fun accountLoadMore(page: Int, limit: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // This is the same request as getAccountSysList. Only the success callback differs,
        // sending the bean to accountLoadMoreResult.
        val disposable = messageListModel.getAccountMessageList(page, limit)
                .subscribe({ messageListBean ->
                    mRootView?.dismissLoading()
                    mRootView?.accountLoadMoreResult(messageListBean)
                }, { error ->
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)

                })
        addSubscription(disposable)

    }


}
