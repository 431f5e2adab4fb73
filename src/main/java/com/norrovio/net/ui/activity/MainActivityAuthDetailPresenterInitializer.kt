/*
 * Supplies a new AuthDetailPresenter on every invoke, acting as a no-argument factory.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.AuthDetailPresenter

internal object MainActivityAuthDetailPresenterInitializer : Function0<AuthDetailPresenter> {
    override fun invoke(): AuthDetailPresenter = AuthDetailPresenter()
}
