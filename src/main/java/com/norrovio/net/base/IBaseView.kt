/*
 * Loading hooks that presenters call before a request and after it ends.
 */
package com.norrovio.net.base

interface IBaseView {
    fun showLoading()

    fun dismissLoading()
}
