/*
 * Shows one system message: start sends the id extra to PushDetailPresenter, and
 * messageDetailResult fills in the title, time and content when the code is a success, or toasts
 * the server message otherwise.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.MessageDetailContract
import com.norrovio.net.mvp.model.bean.MessageListBean
import com.norrovio.net.mvp.presenter.PushDetailPresenter
import com.norrovio.net.showToast
import kotlinx.android.synthetic.main.activity_system_detail.*

/**
 * 系统消息详情
 */
class SystemDetailActivity : BaseActivity(), MessageDetailContract.View {
    private val mPresenter by lazy { PushDetailPresenter() }

    override fun layoutId(): Int = R.layout.activity_system_detail

    override fun initData() {
        initTitle("消息详情", "", null)
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun start() {
        // A missing id becomes an empty string, and the request is still made.
        mPresenter.messageDetail(intent.getStringExtra("id") ?: "")
    }

    override fun messageDetailResult(messageInfo: MessageListBean.MessageInfo) {
        if (messageInfo.code == Constants.code_success) {
            system_title.text = messageInfo.data.title
            system_time.text = messageInfo.data.showTime
            system_content.text = messageInfo.data.content
        } else {
            showToast(this, messageInfo.message)
        }
    }

    // The loading callbacks do nothing here, so while the request runs, only failures are visible,
    // as toasts.
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this, errorMsg)
    }
}
