/*
 * Supplies a new H5PayPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.H5PayPresenter

internal object BrowseActivityH5PayPresenterFactory : Function0<H5PayPresenter> {
  override fun invoke() = H5PayPresenter()
}
