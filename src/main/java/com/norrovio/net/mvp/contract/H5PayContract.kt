/*
 * Declares the contract for an H5 payment request sent as a fastjson JSONObject, whose result
 * arrives at the View as an H5Bean.
 */
package com.norrovio.net.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.example.pay.H5Bean
import com.norrovio.net.base.IBaseView

interface H5PayContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //云闪付
        fun silverPlateResult(h5Bean: H5Bean)
    }

    interface Presenter {

        //云闪付
        fun silverPlate(jsonObject: JSONObject)
    }
}
