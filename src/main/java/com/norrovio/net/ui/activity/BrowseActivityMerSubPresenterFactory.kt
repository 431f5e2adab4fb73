/*
 * Supplies a new MerSubPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.MerSubPresenter

internal object BrowseActivityMerSubPresenterFactory : Function0<MerSubPresenter> {
  override fun invoke() = MerSubPresenter()
}
