/*
 * Binds person entries into R.layout.person_item_layout: nickname, day salary, role, work years
 * and city, introduction, project names, skill tags and avatar. The skill names arrive as one
 * comma-separated string, which addView splits into tag TextViews inside the row's FlowLayout. The
 * avatar loads through GlideEngine as a circle from a URL built on a fixed host, or uses a bundled
 * placeholder when the avatar value is empty.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.PersonListBean
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.view.flowlayout.FlowLayout
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class PersonListAdapter(
    context: Context,
    data: ArrayList<PersonListBean.PersonInfo>
) : CommonAdapter<PersonListBean.PersonInfo>(context, data, R.layout.person_item_layout) {

    override fun bindData(holder: ViewHolder, data: PersonListBean.PersonInfo, position: Int) {
        // The divider above a row is hidden only for the first row.
        if (position == 0) {
            holder.setViewVisibility(R.id.fac_line, View.GONE)
        } else {
            holder.setViewVisibility(R.id.fac_line, View.VISIBLE)
        }
        holder.setText(R.id.person_nickname, data.nickname)
        holder.setText(R.id.person_time_count, data.daySalary + "元")
        holder.setViewVisibility(R.id.person_role, View.VISIBLE)
        // An empty occupation clears whatever text the recycled row held before.
        if (!TextUtils.isEmpty(data.occupationName)) {
            holder.setText(R.id.person_role, data.occupationName)
        } else {
            holder.setText(R.id.person_role, "")
        }
        holder.setText(R.id.person_address, data.workYear + "年 | " + data.city)
        holder.setText(R.id.fac_content, data.introduction)
        // Only one trailing comma is removed: "App,Web," becomes "App,Web".
        if (data.projectName.endsWith(",")) {
            val projectName = data.projectName.substring(0, data.projectName.length - 1)
            holder.setText(R.id.fac_type_content, projectName)
        } else {
            holder.setText(R.id.fac_type_content, data.projectName)
        }

        // Reads the skill names from mData at this position rather than from data; an empty value
        // hides the flow layout and leaves its old tags in place.
        if (!TextUtils.isEmpty(mData[position].skillIdsName)) {
            holder.setViewVisibility(R.id.flow_layout, View.VISIBLE)
            addView(
                mData[position].skillIdsName,
                holder.getView(R.id.flow_layout)
            )
        } else {
            holder.setViewVisibility(R.id.flow_layout, View.GONE)
        }

        if (TextUtils.isEmpty(data.avatar)) {
            // Setting the placeholder also replaces any image that a recycled row was showing.
            holder.setImageResource(R.id.fac_avatar, R.mipmap.circle_avatar)
        } else {
            GlideEngine.createGlideEngine()!!.loadCircleImage(
                mContext,
                "https://oss.example/" + data.avatar,
                holder.getView(R.id.fac_avatar)
            )
        }
    }

    /**
     * Assumes a non-empty string, since the caller checks first. Kotlin's split keeps empty
     * pieces, so "Java,,Go" makes three tags, one of them blank.
     */
    fun addView(skillIdsName: String, layout: FlowLayout) {
        val strings = skillIdsName.split(",")
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Sets only a left margin, converted from 6 dp to pixels by CommonUtil.dip2px.
        layoutParams.setMargins(CommonUtil.dip2px(mContext, 6f), 0, 0, 0)
        // Clears the tags left from the previous item bound to this recycled row.
        layout.removeAllViews()
        for (str in strings) {
            val textView = TextView(mContext)
            textView.text = str
            // maxEms 10 combined with a single line caps each tag's width.
            textView.maxEms = 10
            textView.setSingleLine()
            textView.setTextColor(Color.parseColor("#717171"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            textView.setBackgroundResource(R.drawable.round_radius_2_gray_stroke)
            textView.layoutParams = layoutParams
            layout.addView(textView, layoutParams)
        }
    }
}
