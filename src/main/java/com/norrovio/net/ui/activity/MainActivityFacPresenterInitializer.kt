/*
 * Supplies a new FacPresenter on every invoke, acting as a no-argument factory.
 */
package com.norrovio.net.ui.activity

internal object MainActivityFacPresenterInitializer : Function0<com.norrovio.net.mvp.presenter.FacPresenter> {
    override fun invoke(): com.norrovio.net.mvp.presenter.FacPresenter = com.norrovio.net.mvp.presenter.FacPresenter()
}
