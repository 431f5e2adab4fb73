/*
 * Supplies a new AuthDetailPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.AuthDetailPresenter

internal object BrowseActivityAuthDetailPresenterFactory : Function0<AuthDetailPresenter> {
  override fun invoke() = AuthDetailPresenter()
}
