/*
 * Declares the contract for loading a dictionary list under a parent id string, delivered to the
 * View as a DictListBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.DictListBean

interface DictListContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //物品列表
        fun dictListResult(dictListBean: DictListBean)

    }

    interface Presenter {
        //物品列表
        fun dictList(pid:String)

    }
}
