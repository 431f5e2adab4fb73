/*
 * Sends an accept request built from an AcceptBean entity through AcceptModel and reports the
 * outcome to the attached view. Loading is shown first and dismissed in both the success and
 * failure callbacks, so it is cleared whichever way the request ends.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.AcceptContract
import com.norrovio.net.mvp.model.AcceptModel
import com.norrovio.net.mvp.model.bean.AcceptBean
import com.norrovio.net.net.exception.ExceptionHandle

class AcceptPresenter : BasePresenter<AcceptContract.View>(), AcceptContract.Presenter {

    /**
     * Built on the first accept call and reused for every later one.
     */
    private val acceptModel by lazy { AcceptModel() }

    override fun accept(acceptBeanEntity: AcceptBean.AcceptBeanEntity) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = acceptModel.accept(acceptBeanEntity)
                .subscribe(
                        {//成功
                            it ->
                            mRootView?.dismissLoading()
                            mRootView?.acceptResult(it)
                        },
                        {//失败
                            it ->
                            mRootView?.dismissLoading()
                            // Kotlin evaluates arguments left to right, so errorCode is read only
                            // after handleException has run on this throwable.
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)

    }
}
