/*
 * Saves the push setting through UpdatePushModel and reports the outcome to the attached view,
 * dismissing loading on both the success and error paths.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.UpdatePushContract
import com.norrovio.net.mvp.model.UpdatePushModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class UpdatePushPresenter : BasePresenter<UpdatePushContract.View>(), UpdatePushContract.Presenter {
    private val updatePushModel by lazy {
        UpdatePushModel()
    }

    /**
     * isPush is forwarded unchanged as an Int; no range check is made here, so the model gets
     * whatever value the caller passes.
     */
    override fun updatePush(isPush: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(updatePushModel.updatePush(isPush)
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    updatePushResult(it)
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            })
        )
    }
}
