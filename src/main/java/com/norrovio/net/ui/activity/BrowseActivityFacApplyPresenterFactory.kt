/*
 * Supplies a new FacApplyPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.FacApplyPresenter

internal object BrowseActivityFacApplyPresenterFactory : Function0<FacApplyPresenter> {
  override fun invoke() = FacApplyPresenter()
}
