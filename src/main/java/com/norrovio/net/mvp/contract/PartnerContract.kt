/*
 * Declares the contract for fetching content selected by the partnerStatic string, returned to the
 * View as a PartnerBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.PartnerBean

interface PartnerContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //政策
        fun getPartnerStaticResult(partnerBean: PartnerBean)

    }

    interface Presenter {
        //政策
        fun getPartnerStatic(partnerStatic:String)
    }
}
