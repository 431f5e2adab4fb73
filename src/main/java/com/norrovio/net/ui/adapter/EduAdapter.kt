/*
 * Binds each education entry of a talent to a study row showing the school, the degree in
 * parentheses, the date range and the major, and hides the divider under the last row.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.view.View

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.TalentsEduListBean
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

class EduAdapter(context: Context, data: ArrayList<TalentsEduListBean.TalentEduInfo>

): CommonAdapter<TalentsEduListBean.TalentEduInfo>(context, data,R.layout.study_item_layout) {
    override fun bindData(
        holder: ViewHolder,
        data: TalentsEduListBean.TalentEduInfo,
        position: Int
    ) {
        holder.setText(R.id.study_name,data.school)
        // A degree name "B", for example, is shown as "(B)".
        holder.setText(R.id.study_education,"("+data.eduDictName+")")
        // Start and end dates are each formatted through datePart and joined with a dash.
        holder.setText(R.id.study_time,CommonUtil.datePart(data.startTime)+" — "+CommonUtil.datePart(data.endTime))
        holder.setText(R.id.study_major,data.profession)

        // Comparing with itemCount - 1 hides the divider only on the final entry; with a single
        // entry, that one row has no divider.
        if(position==itemCount-1){

            holder.setViewVisibility(R.id.study_line,View.GONE)

        }else{
            holder.setViewVisibility(R.id.study_line,View.VISIBLE)

        }

    }
}
