/*
 * Pairs one filtered, paged task query with a View that receives a TaskListBean. Every filter
 * besides page and limit is passed as a String, including both budget range bounds.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.TaskListBean

interface TaskContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun taskResult(taskListBean: TaskListBean)
    }

    interface Presenter{
        fun task(page: Int, limit: Int, taskName: String, proviceCode: String, cityCode: String, orderType: String, codeTypeDictIds: String, budgetAmountStart: String, budgetAmountEnd: String)
    }
}
