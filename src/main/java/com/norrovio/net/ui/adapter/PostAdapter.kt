/*
 * Binds job-post rows into the task item layout that TaskAdapter also uses, filling status, name,
 * salary, description, location and year-limit fields from each PostInfo. Holders are recycled, so
 * each branch of bindData sets both the shown and the hidden state of a view. Skill names arrive
 * as one comma-separated string, and addView turns them into chips in the first FlowLayout while
 * the second tag row stays hidden.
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
import com.norrovio.net.mvp.model.bean.PostListBean
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.flowlayout.FlowLayout
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class PostAdapter(context: Context, data: ArrayList<PostListBean.PostInfo>) :
    CommonAdapter<PostListBean.PostInfo>(context, data, R.layout.task_item_layout) {
    override fun bindData(holder: ViewHolder, data: PostListBean.PostInfo, position: Int) {
        //注意 如果第一条item的上面的虚线处理
        if (position == 0) {
            holder.setViewVisibility(R.id.task_line_view, View.GONE)
        } else {
            holder.setViewVisibility(R.id.task_line_view, View.VISIBLE)
        }
        //如果是已完成显示样式不一样
        when (data.status) {
            "5" -> {
                holder.setBackgroundResource(R.id.task_status, R.drawable.round_radius_e9_bg)
                holder.setText(R.id.task_status, "已完成")
                holder.setTextColor(
                    R.id.task_status,
                    mContext.resources.getColor(R.color.color_868383)
                )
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
        // An empty name or salary shows a blank, not whatever text the recycled holder showed
        // before.
        if (!TextUtils.isEmpty(data.codePositionName)) holder.setText(
            R.id.task_name,
            data.codePositionName
        ) else holder.setText(R.id.task_name, "")
        if (!TextUtils.isEmpty(data.dailySalary)) holder.setText(
            R.id.task_count,
            data.dailySalary
        ) else holder.setText(R.id.task_count, "")
        // A blank description is set to GONE so no empty gap is left. Otherwise the view is shown
        // again, because a recycled holder may have hidden it.
        if (TextUtils.isEmpty(data.detailedDescription)) {
            holder.setViewVisibility(R.id.task_content_tv, View.GONE)
        } else {
            holder.setViewVisibility(R.id.task_content_tv, View.VISIBLE)
            holder.setText(R.id.task_content_tv, data.detailedDescription)
        }
        // isStag is compared as a string, so only "1" counts, and the city follows in full-width
        // brackets.
        if (data.isStag == "1") {
            holder.setText(R.id.address_request, "是（" + data.city + "）")
        } else {
            holder.setText(R.id.address_request, "否")
        }
        // The right-hand label is replaced with the year-limit string, and the open_ballot slot
        // shows claimYearName.
        holder.setText(R.id.right_tv, mContext.getString(R.string.year_limit))
        holder.setText(R.id.open_ballot, data.claimYearName)
        //岗位技术栈如果没有隐藏
        if (TextUtils.isEmpty(data.skillDictIdNames)) {
            holder.setViewVisibility(R.id.task_address_layout, View.GONE)
        } else {
            holder.setViewVisibility(R.id.task_address_layout, View.VISIBLE)
            // When skills are present only the first tag row is used, so the divider and the
            // second row are hidden here.
            holder.setViewVisibility(R.id.project_line_view, View.GONE)
            holder.setViewVisibility(R.id.project_layout_2, View.GONE)
            addView(data.skillDictIdNames, holder.getView<FlowLayout>(R.id.project_layout_1))
        }
    }

    /**
     * Removes the existing children first, so a recycled FlowLayout keeps no chips from an earlier
     * row. It then adds one single-line grey chip per comma-separated piece, with a shared 6dp
     * left margin. "Java,Kotlin" gives two chips, and "a,,b" gives three with an empty middle one.
     */
    fun addView(codeTypeDictNames: String, layout: FlowLayout) {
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
