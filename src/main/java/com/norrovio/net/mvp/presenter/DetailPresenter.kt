/*
 * Sends four contract requests (commit, agree, refuse and detail), and each follows the same
 * sequence. checkViewAttached throws when no view is attached; otherwise loading is shown and the
 * DetailModel observable is subscribed. On success or failure, loading is hidden first, and then
 * the view gets the result, or the handled error message and code. Results that arrive after
 * detachView are dropped by the null-safe run, and each disposable is registered so that
 * detachView cancels it.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.DetailContract
import com.norrovio.net.mvp.model.DetailModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 委托合同模块
 */
class DetailPresenter : BasePresenter<DetailContract.View>(), DetailContract.Presenter {

    /**
     * One model serves all four requests and is built on the first of them.
     */
    private val detailModel: DetailModel by lazy { DetailModel() }

    /**
     * 提交合同
     */
    override fun commit(clientSignature: String, codeTaskReservaId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Forwarded in the order received: the signature first, as DetailModel.commit takes it.
        val disposable = detailModel.commit(clientSignature, codeTaskReservaId).subscribe({
            mRootView?.run {
                dismissLoading()
                commitResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    /**
     * 同意
     */
    override fun agree(codeReservaId: String, serviceSignature: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Here the reservation id comes before the signature, the reverse of commit's order.
        val disposable = detailModel.agree(codeReservaId, serviceSignature).subscribe({
            mRootView?.run {
                dismissLoading()
                agreeResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    /**
     * 拒绝
     */
    override fun refuse(codeReservaId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Refusing needs only the id, no signature.
        val disposable = detailModel.refuse(codeReservaId).subscribe({
            mRootView?.run {
                dismissLoading()
                refuseResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    /**
     * 合同图片
     */
    override fun detail(type: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // type is passed through without any check.
        val disposable = detailModel.detail(type).subscribe({
            mRootView?.run {
                dismissLoading()
                getDetailResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                // errorCode is read after handleException runs, since Kotlin evaluates arguments
                // left to right.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
