/*
 * Starts a download for a range and url through DownLoadModel. Loading is shown first and hidden
 * before the view gets downloadResult or showError. The disposable is registered so that
 * detachView cancels an unfinished download.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.DownLoadContract
import com.norrovio.net.mvp.model.DownLoadModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 文件下载模块
 */
class DownLoadPresenter : BasePresenter<DownLoadContract.View>(), DownLoadContract.Presenter {

    private val downLoadModel: DownLoadModel by lazy { DownLoadModel() }

    /**
     * 下载文件
     */
    override fun download(range: Int, url: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // range and url go to the model unchanged.
        val disposable = downLoadModel.download(range, url).subscribe({
            mRootView?.run {
                dismissLoading()
                downloadResult(it)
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
