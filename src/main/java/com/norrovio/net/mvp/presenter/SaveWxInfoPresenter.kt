/*
 * Sends a WxRegisterEntity through a lazily created SaveWxInfoModel. The result goes to the view's
 * saveResult, or the mapped error and ExceptionHandle.errorCode go to showError; loading is
 * dismissed in both callbacks.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.SaveWxInfoContract
import com.norrovio.net.mvp.model.SaveWxInfoModel
import com.norrovio.net.mvp.model.bean.WxRegisterBean
import com.norrovio.net.net.exception.ExceptionHandle

class SaveWxInfoPresenter:BasePresenter<SaveWxInfoContract.View>(), SaveWxInfoContract.Presenter {
    /**
     * Built on the first wxRegister call, not when the presenter is constructed.
     */
    private val saveWxInfoModel by lazy { SaveWxInfoModel() }
    override fun wxRegister(wxRegisterEntity: WxRegisterBean.WxRegisterEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = saveWxInfoModel.wxRegister(wxRegisterEntity)
            .subscribe({bean ->
                mRootView?.apply {
                    dismissLoading()
                    saveResult(bean)
                }
            },{thr ->
                mRootView?.run {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(thr),ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }
}
