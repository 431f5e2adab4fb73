/*
 * Declares the agree and refuse actions for a push notification. Each takes an id string and
 * reports a SmsSendBean to its own View callback.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface PushActionContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //推送点击同意
        fun pushAgreeResult(smsSendBean: SmsSendBean)

        //推送点击拒绝
        fun pushRefuseResult(smsSendBean: SmsSendBean)

    }

    interface Presenter {

        //推送点击同意
        fun pushAgree(id:String)

        //推送点击拒绝
        fun pushRefuse(id:String)
    }
}
