/*
 * Supplies a new PayPresenter on every invoke, as a factory.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.PayPresenter

internal object MainActivityPayPresenterInitializer : Function0<PayPresenter> {
    override fun invoke(): PayPresenter = PayPresenter()
}
