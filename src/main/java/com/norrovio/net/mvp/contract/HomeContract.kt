/*
 * Declares home data loading requests. Its View declares only an error callback, which takes a
 * nullable message.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView

interface HomeContract {

    interface View: IBaseView {

        fun showError(msg: String?,errorCode:Int)

    }

    interface Presenter {

        fun loadMoreData()

        fun requestHomeData(num: Int)

    }

}
