/*
 * Supplies a new AcceptPresenter on every invoke, as a no-argument factory.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.AcceptPresenter

internal object MainActivityAcceptPresenterInitializer : Function0<AcceptPresenter> {
    override fun invoke(): AcceptPresenter = AcceptPresenter()
}
