/*
 * Supplies a new AutoPresenter on every invoke, as a no-argument factory.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.AutoPresenter

internal object MainActivityAutoPresenterInitializer : Function0<AutoPresenter> {
    override fun invoke(): AutoPresenter = AutoPresenter()
}
