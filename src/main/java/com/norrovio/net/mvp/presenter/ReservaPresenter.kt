/*
 * Submits a ReservaEntity through a lazily created ReservaModel and reports back to the view. The
 * view sees showLoading, then dismissLoading followed by addReservaResult on success or showError
 * on failure.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.ReservaContract
import com.norrovio.net.mvp.model.ReservaModel
import com.norrovio.net.mvp.model.bean.ReservaBean
import com.norrovio.net.net.exception.ExceptionHandle

class ReservaPresenter:BasePresenter<ReservaContract.View>(),ReservaContract.Presenter {
    private val reservaModel by lazy { ReservaModel() }

    override fun addReserva(reservaEntity: ReservaBean.ReservaEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = reservaModel.addReserva(reservaEntity)
            .subscribe({bean ->
                mRootView?.run {
                    dismissLoading()
                    addReservaResult(bean)
                }
            },{throwable ->
                mRootView?.run {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(
                            throwable
                        ),ExceptionHandle.errorCode
                    )
                }
            })
        addSubscription(disposable)
    }
}
