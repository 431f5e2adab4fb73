/*
 * Binds task entries into rows of R.layout.home_hot_item: the task name, the budget prefixed by
 * the R.string.yuan text, and a set of tag views. bindData joins the project type and code type
 * names with a comma and hands that string to addView. addView splits the string and builds one
 * styled TextView per piece inside the row's FlowLayout.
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
import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.view.flowlayout.FlowLayout
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class HotAdapter(context: Context, data: ArrayList<TaskListBean.TaskInfo>) :
    CommonAdapter<TaskListBean.TaskInfo>(context, data, R.layout.home_hot_item) {

    override fun bindData(
            holder: ViewHolder,
            data: TaskListBean.TaskInfo,
            position: Int
    ) {
        holder.setText(R.id.hot_name, data.taskName)
        holder.setText(R.id.hot_count_tv, mContext.getString(R.string.yuan) + data.budgetAmount)

        // The joined string always contains the comma, so it is never empty here and the flow
        // layout is shown; "Web,Java,Kotlin" yields three tags.
        addView(
                data.projectTypeDictName + "," + data.codeTypeDictNames,
                holder.getView(R.id.hot_flow_layout)
        )
    }

    fun addView(
            skillIdsName: String,
            layout: FlowLayout
    ) {
        if (TextUtils.isEmpty(skillIdsName))
            layout.setVisibility(View.GONE)
        else {
            layout.setVisibility(View.VISIBLE)
            val strings = skillIdsName.split(",")
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // These margins and the padding below are raw pixel values, not dp.
            layoutParams.setMargins(10, 5, 10, 5)
            // Recycled rows still hold the previous item's tags, so they are cleared before the
            // new ones are added.
            layout.removeAllViews()
            for (str in strings) {
                val textView = TextView(mContext)
                textView.setPadding(28, 10, 28, 10)
                textView.text = str
                textView.setSingleLine()
                textView.setTextColor(Color.parseColor("#717171"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                textView.setBackgroundResource(R.drawable.round_radius_10_gray_bg)
                // One LayoutParams instance is shared by every tag in the row.
                textView.layoutParams = layoutParams
                layout.addView(textView, layoutParams)
            }
        }

    }
}
