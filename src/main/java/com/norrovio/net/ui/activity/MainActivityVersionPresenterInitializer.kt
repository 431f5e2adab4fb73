/*
 * Supplies a new VersionPresenter on every invoke, as a no-argument factory.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.VersionPresenter

internal object MainActivityVersionPresenterInitializer : Function0<VersionPresenter> {
    override fun invoke(): VersionPresenter = VersionPresenter()
}
