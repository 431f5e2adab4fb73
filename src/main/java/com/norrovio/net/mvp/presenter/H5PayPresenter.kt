/*
 * Places an order by sending a fastjson JSONObject through H5PayModel. The presenter needs an
 * attached view and shows loading, then hides it before passing silverPlateResult or the handled
 * error to the view.
 */
package com.norrovio.net.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.H5PayContract
import com.norrovio.net.mvp.model.H5PayModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 云闪付模块
 */
class H5PayPresenter : BasePresenter<H5PayContract.View>(), H5PayContract.Presenter {

    private val h5PayModel: H5PayModel by lazy { H5PayModel() }

    /**
     * 云闪付下单
     */
    override fun silverPlate(jsonObject: JSONObject) {
        checkViewAttached()
        mRootView?.showLoading()
        // The object is sent exactly as the caller built it; nothing is added or checked here.
        val disposable = h5PayModel.silverPlate(jsonObject).subscribe({
            mRootView?.run {
                dismissLoading()
                silverPlateResult(it)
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
