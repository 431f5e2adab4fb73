package com.norrovio.net.ui.activity

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.MessageInfoContract
import com.norrovio.net.mvp.contract.PushActionContract
import com.norrovio.net.mvp.model.bean.MessageDetailBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.presenter.MessageDetailPresenter
import com.norrovio.net.mvp.presenter.PushActionPresenter
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.view.flowlayout.FlowLayout
import com.netease.nim.uikit.api.NimUIKit
import kotlinx.android.synthetic.main.activity_message_detail.*

class MessageDetailActivity : BaseActivity(), PushActionContract.View, MessageInfoContract.View {
    private val pushActionPresenter by lazy { PushActionPresenter() }
    private val messageDetailPresenter by lazy { MessageDetailPresenter() }
    private var wyId: String = ""

    override fun layoutId(): Int {
        return R.layout.activity_message_detail
    }

    override fun start() {

    }

    private var id: String? = null

    override fun initData() {
        id = intent.getStringExtra("id")
        pushActionPresenter.attachView(this)
        messageDetailPresenter.attachView(this)
        message_back.setOnClickListener {
            finish()
        }

        if (!TextUtils.isEmpty(id)) {
            messageDetailPresenter.mesInfo(id!!)
        } else {
            ToastUtil.show(this, "获取信息错误")
        }
    }

    override fun initView() {

        rejuct_in.setOnClickListener {
            pushActionPresenter.pushRefuse(id.toString())
        }

        agree_in.setOnClickListener {
            pushActionPresenter.pushAgree(id.toString())
        }

        im_iv.setOnClickListener {
            try {
                NimUIKit.startP2PSession(this, wyId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    override fun pushAgreeResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {
                ToastUtil.show(this, "已同意")
                intent.putExtra("type", 1)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> {
                ToastUtil.show(this, smsSendBean.message)
            }
        }
    }

    override fun pushRefuseResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {
                ToastUtil.show(this, "已拒绝")
                intent.putExtra("type", 2)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> {
                ToastUtil.show(this, smsSendBean.message)
            }
        }
    }

    override fun mesInfoResult(messageDetailBean: MessageDetailBean) {
        if (messageDetailBean.code != Constants.code_success) {
            ToastUtil.show(this, messageDetailBean.message)
            return
        } else {
            wyId = messageDetailBean.data.wyyId
            message_user_name.text = String.format(getString(R.string.yq_in), messageDetailBean.data.nickname)
            message_message_name.text = messageDetailBean.data.teamName
            team_owner_name.text = messageDetailBean.data.teamSn
            team_intrud_content.text = messageDetailBean.data.teamIntroduction
            addView(messageDetailBean.data.skillIdsName, message_flow_layout)
        }

    }

    fun addView(skillIdsName: String, layout: FlowLayout) {
        var strList = skillIdsName.split(",")
        var linearLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayoutParams.setMargins(10, 5, 10, 5)

        layout.removeAllViews()
        for (str in strList) {
            var textView = TextView(this)
            textView.setPadding(28, 10, 28, 10)
            textView.text = str
            textView.maxEms = 10
            textView.setSingleLine(true)
            textView.textSize = 13F
            textView.setBackgroundResource(R.drawable.round_radius_5_gray_stroke)
            textView.layoutParams = linearLayoutParams
            layout.addView(textView, linearLayoutParams)
        }
    }

    override fun showLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.show(this, errorMsg)
    }

    override fun dismissLoading() {

    }
}
