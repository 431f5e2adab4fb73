/*
 * Runs a filtered, paged company search through CompanyListModel and passes the result to the
 * view's companyListResult. Loading is shown while the request is in flight.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.CompanyListContract
import com.norrovio.net.mvp.model.CompanyListModel
import com.norrovio.net.net.exception.ExceptionHandle
import java.util.ArrayList

/**
 * 企业信息
 */
class CompanyListPresenter : BasePresenter<CompanyListContract.View>(), CompanyListContract.Presenter {

    /**
     * 获取Model:数据操作层
     */
    private val companyListModel: CompanyListModel by lazy { CompanyListModel() }

    /**
     * 企业列表
     */
    override fun companyList(
        skillsIdsList: ArrayList<Int>?,
        companyName: String,
        provinceCode: String,
        cityCode: String,
        skillsIds: String,
        scaleDictId: String,
        page: Int,
        limit: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        // All eight filters are forwarded in the order received. skillsIdsList may be null and is
        // passed through as is, alongside the separate skillsIds string, so any link between the
        // two is left to the model.
        val disposable = companyListModel.companyList(
            skillsIdsList,
            companyName,
            provinceCode,
            cityCode,
            skillsIds,
            scaleDictId,
            page,
            limit
        ).subscribe({
            mRootView?.run {
                dismissLoading()
                companyListResult(it)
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
