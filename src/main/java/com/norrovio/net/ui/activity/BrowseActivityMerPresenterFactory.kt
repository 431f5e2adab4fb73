/*
 * Supplies a new MerPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.MerPresenter

internal object BrowseActivityMerPresenterFactory : Function0<MerPresenter> {
  override fun invoke() = MerPresenter()
}
