/*
 * Supplies a new FacSubPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.FacSubPresenter

internal object BrowseActivityFacSubPresenterFactory : Function0<FacSubPresenter> {
  override fun invoke() = FacSubPresenter()
}
