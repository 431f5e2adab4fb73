/*
 * Loads paged lists of types, and of the content under one type, through a single lazily created
 * RequestTypeModel. Each method shows loading, subscribes to the model's result and dismisses
 * loading in both callbacks. It then delivers either the result or a mapped error to the view and
 * passes the disposable to addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.RequestTypeContract
import com.norrovio.net.mvp.model.RequestTypeModel
import com.norrovio.net.net.exception.ExceptionHandle

class RequestTypePresenter:BasePresenter<RequestTypeContract.View>(),RequestTypeContract.Presenter{
    private val requestTypeModel by lazy { RequestTypeModel() }
    override fun getTypeList(page: Int, limit: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = requestTypeModel.getTypeList(page,limit)
                .subscribe({type->
                    mRootView?.run {
                        dismissLoading()
                        getTypeListResult(type)
                    }
                },{throwable ->
                            mRootView?.run {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(throwable),ExceptionHandle.errorCode)
                            }
                })
        addSubscription(disposable)
    }

    /**
     * codeHelpTypeId selects which type's content is fetched; page and limit are passed through
     * unchanged, as in getTypeList.
     */
    override fun getTypeContentList(page: Int, limit: Int, codeHelpTypeId: String) {
            checkViewAttached()
            mRootView?.showLoading()
            val disposable = requestTypeModel.getTypeContentList(page,limit,codeHelpTypeId)
                    .subscribe({contentList ->
                        mRootView?.apply {
                            dismissLoading()
                            getTypeContentListResult(contentList)
                        }
                    },{throwable->
                        mRootView?.run {
                            dismissLoading()
                            // On failure the view gets the ExceptionHandle message plus errorCode,
                            // read after the message is built, the same path getTypeList uses.
                            showError(ExceptionHandle.handleException(throwable),ExceptionHandle.errorCode)
                        }
                    })
            addSubscription(disposable)
        }
}
