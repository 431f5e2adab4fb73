/*
 * Binds task rows from TaskInfo: status style, name, budget, location and invoice flags, a limit
 * icon chosen by orderType, and two tag rows. Each tag string is either split into chips by
 * addView or cleared. Only after both rows are filled does bindData read their child counts to
 * decide which rows and the divider show. Every branch sets both states of a view because holders
 * are recycled.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.flowlayout.FlowLayout
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class TaskAdapter(context: Context, data: ArrayList<TaskListBean.TaskInfo>) :
    CommonAdapter<TaskListBean.TaskInfo>(context, data, R.layout.task_item_layout){

    override fun bindData(holder: ViewHolder, data: TaskListBean.TaskInfo, position: Int) {
        //注意 如果第一条item的上面的虚线处理
        if (position == 0) {
            holder.setViewVisibility(R.id.task_line_view, View.GONE)
        } else {
            holder.setViewVisibility(R.id.task_line_view, View.VISIBLE)
        }
        //如果是已完成显示样式不一样
        when (data.status) {
            "6" -> {
                holder.setBackgroundResource(R.id.task_status, R.drawable.round_radius_e9_bg)
                holder.setText(R.id.task_status, "已完成")
                holder.setTextColor(R.id.task_status, mContext.resources.getColor(R.color.color_868383))
            }
            else -> {
                holder.setBackgroundResource(R.id.task_status, R.drawable.round_radius_green_bg)
                holder.setText(R.id.task_status, "投放中")
                holder.setTextColor(
                    R.id.task_status,
                    mContext.resources.getColor(R.color.white)
                )
            }
        }
        holder.setText(R.id.task_name, data.taskName)
        // An empty budget clears the previous row's text in a recycled holder.
        if (!TextUtils.isEmpty(data.budgetAmount)) holder.setText(R.id.task_count, data.budgetAmount)
        else holder.setText(R.id.task_count, "")
        // isStag and isInvoice are booleans here, unlike the string flag in PostAdapter.
        if (data.isStag) {
            holder.setText(R.id.address_request, "是（" + data.city + "）")
        } else {
            holder.setText(R.id.address_request, "否")
        }
        //开票
        if (data.isInvoice) {
            holder.setText(R.id.open_ballot, "是")
        } else {
            holder.setText(R.id.open_ballot, "否")
        }
        //限制方式
        if (data.orderType=="1") {
            holder.setImageResource(R.id.task_limit_iv, R.mipmap.ic_unlimit)
        } else if (data.orderType =="2") {
            holder.setImageResource(R.id.task_limit_iv, R.mipmap.ic_cpmpany)
        } else {
            holder.setImageResource(R.id.task_limit_iv, R.mipmap.ic_team)
        }
        //项目标签
        if (!TextUtils.isEmpty(data.codeTypeDictNames)) addView(data.codeTypeDictNames, holder.getView<FlowLayout>(R.id.project_layout_1))
        else holder.getView<FlowLayout>(R.id.project_layout_1).removeAllViews()
        if (!TextUtils.isEmpty(data.projectTypeDictName)) addView(data.projectTypeDictName, holder.getView<FlowLayout>(R.id.project_layout_2))
        else holder.getView<FlowLayout>(R.id.project_layout_2).removeAllViews()
        //子标签为空，则隐藏父标签
        if (holder.getView<FlowLayout>(R.id.project_layout_1).childCount == 0) {
            holder.setViewVisibility(R.id.project_layout_1, View.GONE)
            holder.setViewVisibility(R.id.project_line_view, View.GONE)
        } else {
            holder.setViewVisibility(R.id.project_layout_1, View.VISIBLE)
            holder.setViewVisibility(R.id.project_line_view, View.VISIBLE)
        }
        if (holder.getView<FlowLayout>(R.id.project_layout_2).childCount == 0) {
            holder.setViewVisibility(R.id.project_layout_2, View.GONE)
        } else {
            holder.setViewVisibility(R.id.project_layout_2, View.VISIBLE)
        }
    }

    fun addView(codeTypeDictNames: String, layout: FlowLayout){
        val projectTypes = codeTypeDictNames.split(",").toTypedArray()

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(CommonUtil.dip2px(mContext, 6f), 0, 0, 0)
        layout.removeAllViews()
        //添加TextView
        for (i in projectTypes) {
            val tv = TextView(mContext)
            tv.text = i
            tv.maxEms = 10
            tv.setSingleLine()
            tv.setTextColor(Color.parseColor("#717171"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.setBackgroundResource(R.drawable.round_radius_2_gray_stroke)
            tv.layoutParams = params
            layout.addView(tv, params)
        }
    }
}
