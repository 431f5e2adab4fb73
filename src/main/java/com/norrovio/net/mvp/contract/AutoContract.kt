/*
 * Declares the contract for adding and updating an offer from an amount and a signature. Both View
 * results arrive as an AutoBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.AutoBean

interface AutoContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //新增Offer
        fun autoAddResult(autoBean: AutoBean)

        //修改Offer
        fun autoUpdateResult(autoBean: AutoBean)
    }

    /**
     * Money is passed as a String, not a number, and autoUpdate also takes an id.
     */
    interface Presenter {

        //新增Offer
        fun autoAdd(money:String,signature: String)

        //修改Offer
        fun autoUpdate(money:String,signature:String,id:String)
    }
}
