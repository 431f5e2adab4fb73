/*
 * Sends two requests through FacApplyModel: submitting an application and updating its signature.
 * Both follow the same cycle of checkViewAttached, showing loading and subscribing. Each then
 * hides loading and passes on the result or the handled error, and each disposable is registered
 * so that detachView can cancel it.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.FacApplyContract
import com.norrovio.net.mvp.model.FacApplyModel
import com.norrovio.net.mvp.model.bean.FacApplyBean
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 服务商申请模块
 */
class FacApplyPresenter : BasePresenter<FacApplyContract.View>(), FacApplyContract.Presenter {

    private val facApplyModel: FacApplyModel by lazy { FacApplyModel() }

    /**
     * 提交申请
     */
    override fun addApplyFor() {
        // Throws IllegalStateException when no view is attached, before any loading or network
        // work starts.
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = facApplyModel.addApplyFor().subscribe({
            mRootView?.run {
                dismissLoading()
                addApplyForResult(it)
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
     * 更新申请签名
     */
    override fun updateApplySignature(facEntity: FacApplyBean.FacEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        // The entity is forwarded as given; no field is checked here.
        val disposable = facApplyModel.updateApplySignature(facEntity).subscribe({
            mRootView?.run {
                dismissLoading()
                updateApplySignatureResult(it)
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
