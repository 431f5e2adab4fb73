/*
 * Declares the contract for creating an application and updating its signature. Both results reach
 * the View as a FacApplyBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.FacApplyBean

interface FacApplyContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //FAC申请
        fun addApplyForResult(facApplyBean: FacApplyBean)

        //修改签名
        fun updateApplySignatureResult(facApplyBean: FacApplyBean)

    }

    /**
     * addApplyFor takes no arguments, while the signature update takes a FacApplyBean.FacEntity.
     */
    interface Presenter {

        //FAC申请
        fun addApplyFor()

        //修改签名
        fun updateApplySignature(facEntity: FacApplyBean.FacEntity)

    }
}
