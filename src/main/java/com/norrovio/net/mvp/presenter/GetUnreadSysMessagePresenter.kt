/*
 * Requests the unread system message count, which takes no arguments. After checking that the view
 * is attached and showing loading, it hides loading and hands the view getUnreadResult or the
 * handled error message and code.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.GetUnreadSysMessageContract
import com.norrovio.net.mvp.model.GetUnreadSysMessageNumModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 未读系统消息数
 */
class GetUnreadSysMessagePresenter : BasePresenter<GetUnreadSysMessageContract.View>(), GetUnreadSysMessageContract.Presenter {

    private val unreadModel: GetUnreadSysMessageNumModel by lazy { GetUnreadSysMessageNumModel() }

    override fun getUnread() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = unreadModel.getUnread().subscribe({
            mRootView?.run {
                dismissLoading()
                getUnreadResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        // Kept so that detachView can cancel a count still loading.
        addSubscription(disposable)
    }
}
