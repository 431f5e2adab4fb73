/*
 * Declares the contract for fetching a contract's detail by id in two forms. jobDetail yields a
 * PostListBean.JobBean and wholeDetail yields a TaskListBean.TaskDetailBean, each through its own
 * View callback.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.PostListBean
import com.norrovio.net.mvp.model.bean.TaskListBean

interface ContractDetailContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //okr 合同详情
        fun jobDetailResult(jobBean: PostListBean.JobBean)

        //fml 合同详情
        fun wholeDetailResult(taskDetailBean: TaskListBean.TaskDetailBean)
    }

    interface Presenter {
        //okr 合同详情
        fun jobDetail(id:String)

        //fml 合同详情
        fun wholeDetail(id:String)
    }
}
