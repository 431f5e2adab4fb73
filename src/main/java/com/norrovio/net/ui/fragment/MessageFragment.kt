/*
 * Builds the message tab: three rows open the system, account and project message lists, a badge
 * shows the unread system-message count, and a list of chat sessions is rebuilt from NimUIKit.
 * Each onResume asks the presenter for the unread count, but only when a login token is stored,
 * and then redraws the sessions; getUnreadResult stores the count that openList later passes on.
 */
package com.norrovio.net.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.nim.uikit.api.NimUIKit
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseFragment
import com.norrovio.net.mvp.contract.GetUnreadSysMessageContract
import com.norrovio.net.mvp.model.bean.GetUnreadSystemMessgeBean
import com.norrovio.net.mvp.presenter.GetUnreadSysMessagePresenter
import com.norrovio.net.ui.activity.MessageListActivity
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.Preference

/**
 * 消息tab：system, account and project messages (with the unread system count) and the chats.
 */
class MessageFragment : BaseFragment(), GetUnreadSysMessageContract.View {
    private val mPresenter by lazy { GetUnreadSysMessagePresenter() }
    private val token by Preference("token", "")
    /**
     * The last unread count from a successful response; it is 0 until one arrives.
     */
    private var unread = 0

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun initView() {
        mPresenter.attachView(this)
        val view = requireView()
        view.findViewById<View>(R.id.message_system).setOnClickListener { openList(MessageListActivity.MessageType.SYSTEM) }
        view.findViewById<View>(R.id.message_account).setOnClickListener { openList(MessageListActivity.MessageType.ACCOUNT) }
        view.findViewById<View>(R.id.message_project).setOnClickListener { openList(MessageListActivity.MessageType.PROJECT) }
    }

    override fun lazyLoad() {
    }

    override fun onResume() {
        super.onResume()
        // Without a stored token no unread request is made, so the badge and unread keep their
        // last values.
        if (!TextUtils.isEmpty(token)) mPresenter.getUnread()
        showSessions()
    }

    private fun openList(type: MessageListActivity.MessageType) {
        startActivity(Intent(activity, MessageListActivity::class.java)
            .putExtra("messageType", type.ordinal)
            .putExtra("unread", unread.toString()))
    }

    private fun showSessions() {
        val sessions = requireView().findViewById<LinearLayout>(R.id.message_sessions)
        // Clearing first keeps rows from repeating, since this runs on every resume.
        sessions.removeAllViews()
        for (account in NimUIKit.getSessionAccounts()) {
            val last = NimUIKit.getMessages(account).last()
            sessions.addView(TextView(activity).apply {
                text = "$account：${last.content}"
                setPadding(CommonUtil.dip2px(context, 16f), CommonUtil.dip2px(context, 12f), 0, CommonUtil.dip2px(context, 12f))
                setOnClickListener { NimUIKit.startP2PSession(activity, account) }
            })
        }
    }

    override fun getUnreadResult(getUnreadSystemMessgeBean: GetUnreadSystemMessgeBean) {
        // A failed response leaves the previous count and the badge as they were.
        if (getUnreadSystemMessgeBean.code != Constants.code_success) return
        unread = getUnreadSystemMessgeBean.data
        requireView().findViewById<TextView>(R.id.message_system_num).apply {
            text = unread.toString()
            // A count of 0 hides the badge; a count of 5 shows "5".
            visibility = if (unread > 0) View.VISIBLE else View.GONE
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    /**
     * Errors are ignored, so a failed unread request shows nothing.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
    }
}
