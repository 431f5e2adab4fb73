/*
 * Supplies a new MerJobPresenter on every invoke, acting as a Function0 no-argument factory.
 */
package com.norrovio.net.ui.activity

internal object MainActivityMerJobPresenterInitializer : Function0<com.norrovio.net.mvp.presenter.MerJobPresenter> {
    override fun invoke(): com.norrovio.net.mvp.presenter.MerJobPresenter = com.norrovio.net.mvp.presenter.MerJobPresenter()
}
