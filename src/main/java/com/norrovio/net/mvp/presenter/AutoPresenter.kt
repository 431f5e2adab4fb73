/*
 * Sends add and update requests through a lazily built AutoModel and reports the outcome to the
 * attached view. Each call shows loading and subscribes to the model's stream. On success or error
 * it dismisses loading, then passes the result or a handled error to the view. The returned
 * disposable is handed to addSubscription on the base presenter.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.AutoContract
import com.norrovio.net.mvp.model.AutoModel
import com.norrovio.net.net.exception.ExceptionHandle

class AutoPresenter : BasePresenter<AutoContract.View>(), AutoContract.Presenter {

    /**
     * 获取Model:数据操作层
     */
    private val autoModel: AutoModel by lazy { AutoModel() }

    /**
     * 添加
     */
    override fun autoAdd(money: String, signature: String) {
        // checkViewAttached runs before anything touches the view. mRootView is still read with
        // ?., so if no view is present when a callback fires, that callback is skipped,
        // dismissLoading included.
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = autoModel.autoAdd(money, signature).subscribe({
            mRootView?.run {
                dismissLoading()
                autoAddResult(it)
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
     * 修改
     */
    override fun autoUpdate(money: String, signature: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = autoModel.autoUpdate(money, signature, id).subscribe({
            mRootView?.run {
                dismissLoading()
                // Update results go to autoUpdateResult, not autoAddResult, so the view can tell an
                // edit apart from a new entry.
                autoUpdateResult(it)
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
