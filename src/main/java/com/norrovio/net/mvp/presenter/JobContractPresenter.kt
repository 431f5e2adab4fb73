/*
 * Loads one page of the job-contract list for the attached view: jobContractList shows loading,
 * subscribes to the model's request, and on either outcome dismisses loading before handing the
 * response or the mapped error message to the view.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.JobContractContract
import com.norrovio.net.mvp.model.JobContractModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 岗位合同模块
 */
class JobContractPresenter : BasePresenter<JobContractContract.View>(), JobContractContract.Presenter {

    private val jobContractModel: JobContractModel by lazy { JobContractModel() }

    /**
     * 岗位合同列表
     */
    override fun jobContractList(page: Int, limit: Int, issuerUserType: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // The model names this call after its endpoint, queryPostContractList.
        val disposable = jobContractModel.queryPostContractList(page, limit, issuerUserType).subscribe({
            mRootView?.run {
                dismissLoading()
                jobContractListResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                // handleException runs before errorCode is read, because Kotlin evaluates
                // arguments left to right, so the code passed belongs to this same throwable.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
