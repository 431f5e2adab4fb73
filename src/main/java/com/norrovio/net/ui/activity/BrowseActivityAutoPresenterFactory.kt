/*
 * Supplies a new AutoPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.AutoPresenter

internal object BrowseActivityAutoPresenterFactory : Function0<AutoPresenter> {
  override fun invoke() = AutoPresenter()
}
