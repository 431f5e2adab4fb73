/*
 * Keeps a presenter's view and its Rx subscriptions. attachView must come before any request,
 * since checkViewAttached throws otherwise, and detachView drops the view and disposes pending
 * requests.
 */
package com.norrovio.net.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<T : IBaseView> {
    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    fun detachView() {
        mRootView = null
        // clear, unlike dispose, leaves the container usable for later attaches.
        compositeDisposable.clear()
    }

    fun checkViewAttached() {
        if (mRootView == null) throw IllegalStateException("Please call IPresenter.attachView(IBaseView) before requesting data")
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
