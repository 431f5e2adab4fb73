/*
 * Declares the contract for submitting a MerSubBean.MerSubEntity and receiving a MerSubBean on the
 * View side.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.MerSubBean

interface MerSubContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //企业 提交
        fun merSubResult(merSubBean: MerSubBean)

    }

    interface Presenter {
        //企业 提交
        fun merSub(merSubEntity: MerSubBean.MerSubEntity)

    }
}
