/*
 * Sends four kinds of requests through a lazily built WholeModel and relays each outcome to the
 * attached WholeContract.View. Every public method follows the same order: checkViewAttached,
 * showLoading, then subscribe to the model's stream and register that subscription with
 * addSubscription. Both the success and error callbacks go through mRootView?.run, so if the view
 * reference is null by then, nothing is shown and dismissLoading is not called.
 */
package com.norrovio.net.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.WholeContract
import com.norrovio.net.mvp.model.WholeModel
import com.norrovio.net.net.exception.ExceptionHandle

class WholePresenter : BasePresenter<WholeContract.View>(), WholeContract.Presenter {

    /**
     * The model is created on the first request rather than when the presenter is built, and that
     * one instance then serves all four methods.
     */
    private val wholeModel by lazy { WholeModel() }

    override fun updateWhole(jsonObject: JSONObject) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(wholeModel.updateWhole(jsonObject)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // dismissLoading runs before the result callback, so the loading state is
                        // cleared before the view handles the data.
                        updateWholeResult(it)
                    }
                }, { throwable ->
                    mRootView?.run {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException has run on this throwable.
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }))
    }

    override fun addWhole(jsonObject: JSONObject) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(wholeModel.addWhole(jsonObject)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        addWholeResult(it)
                    }
                }, { throwable ->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }))
    }

    override fun signed(contractNo: String, signature: String) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(wholeModel.signed(contractNo, signature)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        signedResult(it)
                    }
                }, { throwable ->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }))
    }

    override fun updatePost(jsonObject: JSONObject) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(wholeModel.updatePost(jsonObject)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // The result is passed to signedResult, the same view callback that signed
                        // uses, so the view receives both replies through one method.
                        signedResult(it)
                    }
                }, { throwable ->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }))
    }

}
