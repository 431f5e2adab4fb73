/*
 * Supplies a new PartnerPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.PartnerPresenter

internal object BrowseActivityPartnerPresenterFactory : Function0<PartnerPresenter> {
  override fun invoke() = PartnerPresenter()
}
