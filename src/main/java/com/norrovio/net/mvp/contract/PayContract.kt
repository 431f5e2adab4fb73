/*
 * Declares the contract for a WeChat payment request sent as a fastjson JSONObject, answered with
 * a PayOrderBean on the View.
 */
package com.norrovio.net.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.example.pay.PayOrderBean
import com.norrovio.net.base.IBaseView

interface PayContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //微信支付
        fun payResult(payOrderBean: PayOrderBean)
    }

    interface Presenter {

        //微信支付
        fun pay(jsonObject: JSONObject)
    }
}
