/*
 * Supplies a new FacJobPresenter on every invoke, acting as a Function0 no-argument factory.
 */
package com.norrovio.net.ui.activity

internal object MainActivityFacJobPresenterInitializer : Function0<com.norrovio.net.mvp.presenter.FacJobPresenter> {
    override fun invoke(): com.norrovio.net.mvp.presenter.FacJobPresenter = com.norrovio.net.mvp.presenter.FacJobPresenter()
}
