/*
 * Loads the position list through PositionListModel with no parameters and passes it to
 * positionListResult. The view sees showLoading, then dismissLoading before either the result or
 * showError.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.PositionListContract
import com.norrovio.net.mvp.model.PositionListModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

class PositionListPresenter: BasePresenter<PositionListContract.View>(),PositionListContract.Presenter {
    /**
     * Created lazily, so nothing is built until positionList is first called.
     */
    private val positionListModel by lazy {
         PositionListModel()
    }

    override fun positionList() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = positionListModel.positionList()
            .subscribe({ data ->
                mRootView?.apply {
                    dismissLoading()
                    positionListResult(data)
                }
            }, { throwable ->
                mRootView?.apply {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(throwable),
                        ExceptionHandle.errorCode
                    )
                }
            })
        // Each call adds a new subscription, so calling positionList twice registers two requests,
        // and each can deliver its own result.
        addSubscription(disposable)
    }

}
