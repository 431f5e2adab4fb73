/*
 * Submits one FacJobEntity through FacJobModel. Loading is shown before the request and hidden
 * before the view gets facJobResult or showError. Results that arrive after detachView are
 * ignored, because mRootView is then null.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.FacJobContract
import com.norrovio.net.mvp.model.FacJobModel
import com.norrovio.net.mvp.model.bean.FacJobBean
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 服务商岗位签约模块
 */
class FacJobPresenter : BasePresenter<FacJobContract.View>(), FacJobContract.Presenter {

    private val facJobModel: FacJobModel by lazy { FacJobModel() }

    /**
     * 服务商岗位签约
     */
    override fun facJob(facJobEntity: FacJobBean.FacJobEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = facJobModel.facJob(facJobEntity).subscribe({
            mRootView?.run {
                dismissLoading()
                facJobResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        // Registering the disposable lets detachView cancel a request still in flight.
        addSubscription(disposable)
    }
}
