/*
 * Submits a customer's job contract, built by the caller as a MerJobBean.MerJobEntity, and reports
 * the server's answer or the mapped error to the attached view.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.MerJobContract
import com.norrovio.net.mvp.model.MerJobModel
import com.norrovio.net.mvp.model.bean.MerJobBean
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 客户岗位签约模块
 */
class MerJobPresenter : BasePresenter<MerJobContract.View>(), MerJobContract.Presenter {

    private val merJobModel: MerJobModel by lazy { MerJobModel() }

    /**
     * 客户提交岗位合同
     */
    override fun merJob(merJobEntity: MerJobBean.MerJobEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        // The entity goes to the model as given; none of its fields is checked here before the
        // request is made.
        val disposable = merJobModel.merJob(merJobEntity).subscribe({
            mRootView?.run {
                dismissLoading()
                merJobResult(it)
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
