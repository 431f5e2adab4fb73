/*
 * Binds and unbinds the user's WeChat account. updateWxUser sends the given WeChatEntity and
 * unbindWx sends no arguments; both go through one lazily built WeChatModel and, after loading is
 * dismissed, report to the attached view through their own result callback or showError.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.WeChatContract
import com.norrovio.net.mvp.model.WeChatModel
import com.norrovio.net.mvp.model.bean.WeChatEntity
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 微信绑定模块
 */
class WeChatPresenter : BasePresenter<WeChatContract.View>(), WeChatContract.Presenter {

    private val weChatModel: WeChatModel by lazy { WeChatModel() }

    /**
     * 绑定微信
     */
    override fun updateWxUser(weChatEntity: WeChatEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = weChatModel.updateWxUser(weChatEntity).subscribe({
            mRootView?.run {
                dismissLoading()
                updateWxUserResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    /**
     * 解绑微信
     */
    override fun unbindWx() {
        checkViewAttached()
        mRootView?.showLoading()
        // The unbind and bind requests keep separate subscriptions, so if both are started
        // together, both run and both report back in whatever order they finish.
        val disposable = weChatModel.unbindWx().subscribe({
            mRootView?.run {
                dismissLoading()
                unbindWxResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
