/*
 * Requests user info through CustomerInfoModel, with no parameters, and passes the result to the
 * view's customerInfoResult.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.CustomerInfoContract
import com.norrovio.net.mvp.model.CustomerInfoModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 用户信息
 */
class CustomerInfoPresenter : BasePresenter<CustomerInfoContract.View>(), CustomerInfoContract.Presenter {

    /**
     * 获取Model:数据操作层
     */
    private val customerInfoModel: CustomerInfoModel by lazy { CustomerInfoModel() }

    /**
     * 获取用户信息
     */
    override fun customerInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        // The model is created by lazy on first use, so no CustomerInfoModel exists until
        // customerInfo is first called. Later calls reuse that one instance.
        val disposable = customerInfoModel.customerInfo().subscribe({
            mRootView?.run {
                dismissLoading()
                customerInfoResult(it)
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
