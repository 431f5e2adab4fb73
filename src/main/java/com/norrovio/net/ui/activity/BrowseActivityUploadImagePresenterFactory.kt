/*
 * Supplies a new UploadImagePresenter each time this no-argument function is invoked, unshared.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.UploadImagePresenter

internal object BrowseActivityUploadImagePresenterFactory : Function0<UploadImagePresenter> {
  override fun invoke() = UploadImagePresenter()
}
