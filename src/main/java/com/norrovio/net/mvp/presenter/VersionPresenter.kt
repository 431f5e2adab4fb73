/*
 * Fetches the latest version and the home-page advert for the attached view. version and advert
 * are independent requests on one lazily built VersionModel; each one ends by dismissing loading
 * and calling versionResult, advertResult or showError.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.VersionContract
import com.norrovio.net.mvp.model.VersionModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 版本与广告模块
 */
class VersionPresenter : BasePresenter<VersionContract.View>(), VersionContract.Presenter {

    private val versionModel: VersionModel by lazy { VersionModel() }

    /**
     * 最新版本号
     */
    override fun version() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = versionModel.version().subscribe({
            mRootView?.run {
                dismissLoading()
                versionResult(it)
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
     * 首页广告图
     */
    override fun advert() {
        checkViewAttached()
        mRootView?.showLoading()
        // advert uses the same loading state as version, so when both are called together,
        // whichever finishes first dismisses it.
        val disposable = versionModel.advert().subscribe({
            mRootView?.run {
                dismissLoading()
                advertResult(it)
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
