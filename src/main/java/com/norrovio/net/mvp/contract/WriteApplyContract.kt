/*
 * Pairs one request taking a fastjson JSONObject with a View receiving a SmsSendBean result or an
 * error message and code.
 */
package com.norrovio.net.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface WriteApplyContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun writeApplyResult(smsSendBean: SmsSendBean)
    }

    interface Presenter{
        fun writeApply(jsonObject: JSONObject)
    }
}
