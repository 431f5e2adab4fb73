/*
 * Declares the contract for the signing and submission steps of team or company authorization. All
 * four View callbacks receive a SmsSendBean, and the Presenter declares four requests: signature
 * update, team commit, team or company signature, and company apply.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.SignBean
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface AuthDetailContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

//企业签署
        fun subCompanyResult(smsSendBean: SmsSendBean)

        //团队/企业签名
        fun teamSignatureResult(smsSendBean: SmsSendBean)

        //团队提交
        fun teamCommitResult(smsSendBean: SmsSendBean)
        //修改签名
        fun updateSignatureResult(smsSendBean: SmsSendBean)
    }

    interface Presenter {
        //修改签名
        fun updateSignature(signature:String)

        //团队提交
        fun teamCommit(type:Int,id:String)

        //团队/企业签名
        fun teamSignature(signBeanEntity: SignBean.SignBeanEntity)

        /**
         * Takes no arguments, unlike the other three requests.
         */
        fun subCompanyApply()
    }
}
