/*
 * Supplies a new MerSubPresenter on every invoke, acting as a Function0 no-argument factory.
 */
package com.norrovio.net.ui.activity

internal object MainActivityMerSubPresenterInitializer : Function0<com.norrovio.net.mvp.presenter.MerSubPresenter> {
    override fun invoke(): com.norrovio.net.mvp.presenter.MerSubPresenter = com.norrovio.net.mvp.presenter.MerSubPresenter()
}
