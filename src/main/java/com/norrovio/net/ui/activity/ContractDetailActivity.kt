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
    private var type = 1

    override fun layoutId(): Int = R.layout.activity_contract_detail

    override fun initData() {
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
            detail_name.text = job.codePositionName
            detail_amount.text = "￥${job.dailySalary}/天"
            detail_city.text = job.provice + job.city
            detail_time.text = "${job.startTime} ~ ${job.endTime}"
            detail_content.text = job.detailedDescription
        } else {
            showToast(this, jobBean.message)
        }
    }

    override fun wholeDetailResult(taskDetailBean: TaskListBean.TaskDetailBean) {
        if (taskDetailBean.code == Constants.code_success) {
            val task = taskDetailBean.data
            detail_name.text = task.taskName
            detail_amount.text = "￥${task.budgetAmount}"
            detail_city.text = task.provice + task.city
            detail_time.text = "${task.createTime} ~ ${task.endTime}"
            detail_content.text = task.projectIntroduction
        } else {
            showToast(this, taskDetailBean.message)
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this, errorMsg)
    }
}
