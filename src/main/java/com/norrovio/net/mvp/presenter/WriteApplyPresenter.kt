/*
 * Submits one JSON object through a lazily created WriteApplyModel and reports the reply or the
 * error to the WriteApplyContract.View, showing a loading state while the request runs.
 */
package com.norrovio.net.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.WriteApplyContract
import com.norrovio.net.mvp.model.WriteApplyModel
import com.norrovio.net.net.exception.ExceptionHandle

class WriteApplyPresenter : BasePresenter<WriteApplyContract.View>(),WriteApplyContract.Presenter {

    private val writeApplyModel by lazy { WriteApplyModel() }

    override fun writeApply(jsonObject: JSONObject) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(writeApplyModel.writeApply(jsonObject)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        writeApplyResult(it)
                    }
                }, { throwable ->
                    mRootView?.run {
                        dismissLoading()
                        // The throwable is turned into a message by
                        // ExceptionHandle.handleException, and errorCode is read after that call
                        // because arguments are evaluated left to right.
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }))
    }

}
