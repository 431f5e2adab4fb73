/*
 * Supplies a new FacSubPresenter on every invoke, acting as a Function0 no-argument factory.
 */
package com.norrovio.net.ui.activity

internal object MainActivityFacSubPresenterInitializer : Function0<com.norrovio.net.mvp.presenter.FacSubPresenter> {
    override fun invoke(): com.norrovio.net.mvp.presenter.FacSubPresenter = com.norrovio.net.mvp.presenter.FacSubPresenter()
}
