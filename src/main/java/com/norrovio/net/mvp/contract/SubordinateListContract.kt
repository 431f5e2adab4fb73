/*
 * Pairs a paged request, taking page and limit Ints, with a View that receives a
 * SubordinateListBean or an error message and code.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.SubordinateListBean

interface SubordinateListContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun getSubordinateListResult(subordinateListBean: SubordinateListBean)
    }

    interface Presenter{
        fun getSubordinateList(page: Int, limit: Int)
    }
}
