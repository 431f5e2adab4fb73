/*
 * Loads one page of contracts for a given issuerUserType through ContractModel and reports it to
 * the view. It uses the shared loading, subscribe and error flow.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.ContractContract
import com.norrovio.net.mvp.model.ContractModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 合同模块
 */
class ContractPresenter : BasePresenter<ContractContract.View>(), ContractContract.Presenter {

    /**
     * 获取Model:数据操作层
     */
    private val contractModel: ContractModel by lazy { ContractModel() }


    /**
     * 合同列表
     */
    override fun contractList(page: Int, limit: Int, issuerUserType: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = contractModel.contractList(page, limit, issuerUserType).subscribe({
            mRootView?.run {
                dismissLoading()
                contractListResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        // Registering the disposable with addSubscription hands it to the base presenter. Without
        // this, the only reference would end when this method returns.
        addSubscription(disposable)
    }
}
