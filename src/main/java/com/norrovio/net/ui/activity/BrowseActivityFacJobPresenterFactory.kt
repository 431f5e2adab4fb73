/*
 * Supplies a new FacJobPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.FacJobPresenter

internal object BrowseActivityFacJobPresenterFactory : Function0<FacJobPresenter> {
  override fun invoke() = FacJobPresenter()
}
