/*
 * Submits a FacSubEntity through FacSubModel. It needs an attached view and shows loading, then
 * hides loading before passing facSubResult, or the handled error message and code, to the view.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.FacSubContract
import com.norrovio.net.mvp.model.FacSubModel
import com.norrovio.net.mvp.model.bean.FacSubBean
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 服务商补充合同模块
 */
class FacSubPresenter : BasePresenter<FacSubContract.View>(), FacSubContract.Presenter {

    private val facSubModel: FacSubModel by lazy { FacSubModel() }

    /**
     * 服务商签署补充合同
     */
    override fun facSub(facSubEntity: FacSubBean.FacSubEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = facSubModel.facSub(facSubEntity).subscribe({
            // run on the nullable view skips the callback entirely once detachView has cleared it.
            mRootView?.run {
                dismissLoading()
                facSubResult(it)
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
