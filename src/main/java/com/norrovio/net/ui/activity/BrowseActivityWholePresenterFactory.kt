/*
 * Supplies a new WholePresenter each time this no-argument function is invoked.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.WholePresenter

internal object BrowseActivityWholePresenterFactory : Function0<WholePresenter> {
  override fun invoke() = WholePresenter()
}
