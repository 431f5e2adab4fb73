/*
 * Declares the contract for a request built from a MerBean.MerEntity, answered to the View as a
 * MerBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.MerBean

interface MerContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //OKR企业签约
        fun merResult(merBean: MerBean)

    }

    interface Presenter {

        //OKRS企业名称
        fun mer(merEntity: MerBean.MerEntity)

    }
}
