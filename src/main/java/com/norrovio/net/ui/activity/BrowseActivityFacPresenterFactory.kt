/*
 * Supplies a new FacPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.FacPresenter

internal object BrowseActivityFacPresenterFactory : Function0<FacPresenter> {
  override fun invoke() = FacPresenter()
}
