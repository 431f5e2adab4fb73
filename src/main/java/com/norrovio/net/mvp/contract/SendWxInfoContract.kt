/*
 * Pairs a Presenter taking a SendWxBean.SendWxBeanEntity with a View that gets either a SendWxBean
 * result or an error message plus numeric code.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.SendWxBean

interface SendWxInfoContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun sendResult(sendWxBean: SendWxBean)
    }

    interface Presenter{
        fun sendWxInfo(sendWxBeanEntity: SendWxBean.SendWxBeanEntity)
    }
}
