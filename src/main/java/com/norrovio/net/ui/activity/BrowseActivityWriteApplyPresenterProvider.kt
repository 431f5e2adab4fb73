/*
 * Supplies a fresh WriteApplyPresenter on every call, acting as a no-argument function object.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.mvp.presenter.WriteApplyPresenter

private object BrowseActivityWriteApplyPresenterProvider : () -> WriteApplyPresenter {
    override operator fun invoke(): WriteApplyPresenter {
        return WriteApplyPresenter()
    }
}
