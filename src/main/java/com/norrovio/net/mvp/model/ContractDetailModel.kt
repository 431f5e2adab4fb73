/*
 * Loads a contract's full detail and a job's detail by id; each method forwards the id and
 * composes the service Observable with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.PostListBean
import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ContractDetailModel {

    /**
     * 合同详情
     */
    fun wholeDetail(id: String): Observable<TaskListBean.TaskDetailBean> {
        // Nothing here subscribes, so the caller must subscribe to receive the TaskDetailBean.
        return RetrofitManager.service
            .wholeDetail(id)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 岗位信息
     */
    fun jobDetail(id: String): Observable<PostListBean.JobBean> {
        // Follows the same pattern as wholeDetail, but the emitted item is a PostListBean.JobBean.
        return RetrofitManager.service
            .jobDetail(id)
            .compose(SchedulerUtils.ioToMain())
    }
}
