/*
 * Declares the contract for a paged list filtered by user ids and a name, both passed as strings,
 * and returned as a FacListBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.FacListBean

interface FacListContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //FAC合同列表
        fun facListResult(facListBean: FacListBean)

    }

    interface Presenter {
        //FAC合同列表
        fun facList(page:Int,limit:Int,codeUserIds:String,name:String)

    }
}
