/*
 * Supplies a new PayPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.PayPresenter

internal object BrowseActivityPayPresenterFactory : Function0<PayPresenter> {
  override fun invoke() = PayPresenter()
}
