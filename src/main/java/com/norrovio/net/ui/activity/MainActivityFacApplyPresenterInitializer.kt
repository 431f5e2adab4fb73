/*
 * Supplies a new FacApplyPresenter on every invoke, acting as a Function0 no-argument factory.
 */
package com.norrovio.net.ui.activity

internal object MainActivityFacApplyPresenterInitializer : Function0<com.norrovio.net.mvp.presenter.FacApplyPresenter> {
    override fun invoke(): com.norrovio.net.mvp.presenter.FacApplyPresenter = com.norrovio.net.mvp.presenter.FacApplyPresenter()
}
