/*
 * Pairs a paged task list request that also takes an indexStick Int with a View receiving a
 * TaskListBean or an error message and code.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.TaskListBean

interface TaskListContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun taskListResult(taskListBean: TaskListBean)
    }

    interface Presenter{
        fun taskList(page: Int, limit: Int, indexStick: Int)
    }
}
