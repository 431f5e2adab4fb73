/*
 * Fetches the dictionary list for a pid. After checking that a view is attached and showing
 * loading, it subscribes to DictListModel. It then hides loading and hands the view either the
 * result or the handled error message and code.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.DictListContract
import com.norrovio.net.mvp.model.DictListModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 字典模块
 */
class DictListPresenter : BasePresenter<DictListContract.View>(), DictListContract.Presenter {

    private val dictListModel: DictListModel by lazy { DictListModel() }

    /**
     * pid下的字典列表
     */
    override fun dictList(pid: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = dictListModel.dictList(pid).subscribe({
            mRootView?.run {
                dismissLoading()
                dictListResult(it)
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
