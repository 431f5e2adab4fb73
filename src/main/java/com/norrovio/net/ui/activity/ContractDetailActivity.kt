/*
 * Shows the details of either a whole-package task or a job position on one screen. initData reads
 * the id and type extras, start asks the presenter for the task or job detail by type, and the
 * matching result callback fills five text views through show, or toasts the server message when
 * the code is not a success.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.ContractDetailContract
import com.norrovio.net.mvp.model.bean.PostListBean
import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.mvp.presenter.ContractDetailPresenter
import com.norrovio.net.showToast
import kotlinx.android.synthetic.main.activity_contract_detail.*

/**
 * 合同详情：type 1 整包任务，type 2 岗位
 */
class ContractDetailActivity : BaseActivity(), ContractDetailContract.View {
    private val mPresenter by lazy { ContractDetailPresenter() }
    private var id = ""
    // Any type other than 1, not only 2, is treated as a job.
    private var type = 1

    override fun layoutId(): Int = R.layout.activity_contract_detail

    override fun initData() {
        // A missing id extra becomes an empty string, which is still sent to the presenter.
        id = intent.getStringExtra("id") ?: ""
        type = intent.getIntExtra("type", 1)
        initTitle(if (type == 1) "任务详情" else "岗位详情", "", null)
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun start() {
        if (type == 1) mPresenter.wholeDetail(id) else mPresenter.jobDetail(id)
    }

    override fun jobDetailResult(jobBean: PostListBean.JobBean) {
        if (jobBean.code == Constants.code_success) {
            val job = jobBean.data
            // A daily salary of 300 shows as "￥300/天"; the place is the province and city joined
            // with no separator.
            show(job.codePositionName, "￥${job.dailySalary}/天", job.provice + job.city, "${job.startTime} ~ ${job.endTime}", job.detailedDescription)
        } else {
            showToast(this, jobBean.message)
        }
    }

    override fun wholeDetailResult(taskDetailBean: TaskListBean.TaskDetailBean) {
        if (taskDetailBean.code == Constants.code_success) {
            val task = taskDetailBean.data
            // Tasks show a total budget without the per-day suffix, and their span runs from
            // creation time to end time.
            show(task.taskName, "￥${task.budgetAmount}", task.provice + task.city, "${task.createTime} ~ ${task.endTime}", task.projectIntroduction)
        } else {
            showToast(this, taskDetailBean.message)
        }
    }

    private fun show(name: String?, amount: String, city: String, time: String, content: String?) {
        detail_name.text = name
        detail_amount.text = amount
        detail_city.text = city
        detail_time.text = time
        detail_content.text = content
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this, errorMsg)
    }
}
