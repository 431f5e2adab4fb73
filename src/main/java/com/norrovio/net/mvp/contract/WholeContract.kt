/*
 * Groups three requests that take a fastjson JSONObject body (add, update and update post) with a
 * signed request that takes contractNo and signature strings. Each request has its own View
 * callback, and all four callbacks receive a SmsSendBean.
 */
package com.norrovio.net.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface WholeContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun addWholeResult(smsSendBean: SmsSendBean)
        fun updateWholeResult(smsSendBean: SmsSendBean)
        fun updatePostResult(smsSendBean: SmsSendBean)
        fun signedResult(smsSendBean: SmsSendBean)
    }

    interface Presenter{
        fun addWhole(jsonObject: JSONObject)
        fun updateWhole(jsonObject: JSONObject)
        fun updatePost(jsonObject: JSONObject)
        fun signed(contractNo: String, signature: String)
    }
}
