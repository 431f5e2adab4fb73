/*
 * Renders message rows from R.layout.list_item_message, filling in default title and content text
 * and deciding whether the check-detail area shows. setType stores the message category, which is
 * compared against MessageListActivity.MessageType ordinals, so it should be called before rows
 * are bound. addItemData appends a page and refreshData replaces the whole list, and both redraw
 * every row.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.MessageListBean
import com.norrovio.net.ui.activity.MessageListActivity
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class MessageAdapter(
        context: Context,
        data: ArrayList<MessageListBean.Message>
) : CommonAdapter<MessageListBean.Message>(context, data, -1) {

    /**
     * Null until setType runs; while it is null no default title is chosen, and the detail area
     * follows the per-message rule.
     */
    private var messageType: Int? = null

    fun setType(messageType: Int) {
        this.messageType = messageType
    }

    /**
     * 添加数据
     */
    fun addItemData(itemList: ArrayList<MessageListBean.Message>) {
        mData.addAll(itemList)
        notifyDataSetChanged()
    }

    /**
     * 刷新数据
     */
    fun refreshData(itemList: ArrayList<MessageListBean.Message>) {
        mData.clear()
        mData.addAll(itemList)
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: MessageListBean.Message, position: Int) {
        holder.setViewVisibility(R.id.refresh_time, View.VISIBLE)
        holder.setText(R.id.refresh_time, data.createTime)
        // Defaults are written back into the message object, so they stay with the item after its
        // first bind.
        if (TextUtils.isEmpty(data.title)) {
            when (messageType) {
                MessageListActivity.MessageType.SYSTEM.ordinal -> {
                    data.title = mContext.getString(R.string.msg_system)
                }
                MessageListActivity.MessageType.ACCOUNT.ordinal -> {
                    data.title = mContext.getString(R.string.msg_account)
                }
                MessageListActivity.MessageType.PROJECT.ordinal -> {
                    data.title = mContext.getString(R.string.msg_project)
                }
            }
        }
        if (TextUtils.isEmpty(data.content)) {
            data.content = mContext.getString(R.string.msg_content)
        }
        // System messages always show the detail area; other messages show it only when mesType is
        // not "0" and status is "1", e.g. mesType "2" with status "1".
        if (messageType == MessageListActivity.MessageType.SYSTEM.ordinal) {
            holder.setViewVisibility(R.id.check_detail_layout, View.VISIBLE)
        } else {
            holder.setViewVisibility(
                    R.id.check_detail_layout,
                    if (data.mesType != "0" && data.status == "1") View.VISIBLE else View.GONE
            )
        }
        holder.setText(R.id.msg_title, data.title)
        (holder.getView(R.id.msg_content) as TextView).text = Html.fromHtml(data.content)
    }

    /**
     * The -1 layout passed to the superclass is not used for inflation here; every row is inflated
     * from R.layout.list_item_message.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflaterView(R.layout.list_item_message, parent))
    }

    private fun inflaterView(mLayoutId: Int, parent: ViewGroup): View {
        val view = mInflater?.inflate(mLayoutId, parent, false)
        // Falls back to a blank View when mInflater is null.
        return view ?: View(parent.context)
    }

    //是否显示查看详情按钮
    private fun checkDetail(type: String, status: String): Boolean {
        if (messageType == MessageListActivity.MessageType.SYSTEM.ordinal) {
            return true
        }
        if (type == "1" && status == "1")
            return true
        // Taken with the next check, any status of "3" or "4" returns true, since type cannot
        // equal both "4" and "5".
        if (type != "4" && (status == "3" || status == "4")) {
            return true
        }
        if (type != "5" && (status == "3" || status == "4")) {
            return true
        }
        if ((type == "6" || type == "7") && status == "4") {
            return true
        }
        if (type == "8" || type == "10" || type == "11") {
            return true
        }
        return false
    }
}
