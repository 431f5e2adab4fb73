/*
 * Fetches a user's resume details and three related lists (work, education and talentsFindList
 * data) through TalentsModel, one request per method. All four methods share one pattern: check
 * the view, show a loader, subscribe to the model's stream, dismiss the loader in either callback,
 * then pass the result to a view method specific to that request or pass a mapped error to
 * showError. Each subscription is handed to the base presenter.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.TalentsContract
import com.norrovio.net.mvp.model.TalentsModel
import com.norrovio.net.net.exception.ExceptionHandle

class TalentsPresenter : BasePresenter<TalentsContract.View>(), TalentsContract.Presenter {

    /**
     * Lazily created on the first request and then shared by all four calls.
     */
    private val talentsModel: TalentsModel by lazy {
        TalentsModel()
    }

    /**
     * Takes only codeUserId, unlike the three list calls, which also take an id.
     */
    override fun talentsGetUserResumeInfo(codeUserId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = talentsModel.talentsGetUserResumeInfo(codeUserId)
                .subscribe(
                        { bean ->
                            mRootView?.let {
                                // Both callbacks go through mRootView?.let, so if the view
                                // reference is null when the response arrives, neither the loader
                                // nor the result is touched.
                                it.dismissLoading()
                                it.talentsGetUserResumeInfoResult(bean)
                            }
                        },
                        { t ->
                            mRootView?.let {
                                it.dismissLoading()
                                // errorCode is read after handleException(t), since Kotlin
                                // evaluates arguments left to right.
                                it.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                            }
                        }
                )
        // The Disposable returned by subscribe goes to the base presenter's addSubscription and is
        // not kept in a field here.
        addSubscription(disposable)
    }

    override fun talentsWorkList(codeUserId: String,id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // codeUserId and id are forwarded to the model as given, in that order.
        val disposable = talentsModel.talentsWorkList(codeUserId,id)
                .subscribe(
                        { bean ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.talentsWorkListResult(bean)
                            }
                        },
                        { t ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }

    override fun talentsEduList(codeUserId: String,id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = talentsModel.talentsEduList(codeUserId,id)
                .subscribe(
                        { bean ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.talentsEduListResult(bean)
                            }
                        },
                        { t ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }

    override fun talentsFindList(codeUserId: String,id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = talentsModel.talentsFindList(codeUserId,id)
                .subscribe(
                        { bean ->
                            mRootView?.let {
                                it.dismissLoading()
                                // Each list type lands in its own view method, so the view can
                                // tell the responses apart.
                                it.talentsFindListResult(bean)
                            }
                        },
                        { t ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }

}
