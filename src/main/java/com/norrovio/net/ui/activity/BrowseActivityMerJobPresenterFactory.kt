/*
 * Supplies a new MerJobPresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.MerJobPresenter

internal object BrowseActivityMerJobPresenterFactory : Function0<MerJobPresenter> {
  override fun invoke() = MerJobPresenter()
}
