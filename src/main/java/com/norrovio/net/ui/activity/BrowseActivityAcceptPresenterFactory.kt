/*
 * Supplies a new AcceptPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.AcceptPresenter

internal object BrowseActivityAcceptPresenterFactory : Function0<AcceptPresenter> {
  override fun invoke() = AcceptPresenter()
}
