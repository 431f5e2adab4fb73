/*
 * Declares the contract for loading banners: the Presenter takes a page number and size, and the
 * View receives a BannerBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.BannerBean

interface BannerContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //banner
        fun bannerResult(bannerBean: BannerBean)
    }

    interface Presenter {

        //banner
        fun banner(page:Int,limit:Int)
    }
}
