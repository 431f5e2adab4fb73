/*
 * Supplies a new UploadImagePresenter on every invoke, acting as a Function0 no-argument factory.
 */
package com.norrovio.net.ui.activity

internal object MainActivityUploadImagePresenterInitializer : Function0<com.norrovio.net.mvp.presenter.UploadImagePresenter> {
    override fun invoke(): com.norrovio.net.mvp.presenter.UploadImagePresenter = com.norrovio.net.mvp.presenter.UploadImagePresenter()
}
