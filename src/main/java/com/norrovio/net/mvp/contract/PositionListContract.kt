/*
 * Declares the contract for loading the position name list with no arguments, delivered as a
 * PositionListBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.PositionListBean

interface PositionListContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //岗位名称列表
        fun positionListResult(positionListBean: PositionListBean)

    }

    interface Presenter {
        //岗位名称列表
        fun positionList()

    }
}
