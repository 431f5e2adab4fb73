/*
 * Loads one page of the subordinate list from SubordinateListModel and passes the result, or a
 * mapped error, to the attached view, hiding the loader either way.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.SubordinateListContract
import com.norrovio.net.mvp.model.SubordinateListModel
import com.norrovio.net.net.exception.ExceptionHandle

class SubordinateListPresenter : BasePresenter<SubordinateListContract.View>(), SubordinateListContract.Presenter {

    /**
     * Created on first access, so the model is only built once a request runs.
     */
    private val subordinateListModel: SubordinateListModel by lazy {
        SubordinateListModel()
    }

    override fun getSubordinateList(page: Int, limit: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = subordinateListModel.getSubordinateList(page,limit)
                .subscribe(
                        { bean ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.getSubordinateListResult(bean)
                            }
                        },
                        { t ->
                            mRootView?.let {
                                it.dismissLoading()
                                // Kotlin evaluates arguments left to right, so errorCode is read
                                // only after handleException(t) has run on this throwable.
                                it.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                            }
                        }
                )

        addSubscription(disposable)
    }

}
