/*
 * Fetches one page of banner entries through BannerModel and hands them to the view's
 * bannerResult. It uses the same show-loading, subscribe, dismiss-and-report flow as the other
 * presenters.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.BannerContract
import com.norrovio.net.mvp.model.BannerModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 广告列表
 */
class BannerPresenter : BasePresenter<BannerContract.View>(), BannerContract.Presenter {

    /**
     * 获取Model:数据操作层
     */
    private val bannerModel: BannerModel by lazy { BannerModel() }

    /**
     * 广告列表
     */
    override fun banner(page: Int, limit: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // page and limit are passed to the model as given, with no range check here.
        val disposable = bannerModel.banner(page, limit).subscribe({
            mRootView?.run {
                dismissLoading()
                bannerResult(it)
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
