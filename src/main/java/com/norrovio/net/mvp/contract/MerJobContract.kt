/*
 * Declares the contract for sending a MerJobBean.MerJobEntity, with the View receiving a
 * MerJobBean in merJobResult.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.MerJobBean

interface MerJobContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //cds 企业签约
        fun merJobResult(merJobBean: MerJobBean)

    }

    interface Presenter {

        //cds 企业提交
        fun merJob(merJobEntity: MerJobBean.MerJobEntity)

    }
}
