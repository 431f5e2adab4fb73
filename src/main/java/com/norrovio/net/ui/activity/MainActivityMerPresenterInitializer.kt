/*
 * Supplies a new MerPresenter on every invoke, acting as a no-argument factory.
 */
package com.norrovio.net.ui.activity

internal object MainActivityMerPresenterInitializer : Function0<com.norrovio.net.mvp.presenter.MerPresenter> {
    override fun invoke(): com.norrovio.net.mvp.presenter.MerPresenter = com.norrovio.net.mvp.presenter.MerPresenter()
}
