/*
 * Binds each work experience of a talent to a row showing the position name, a date range built
 * with datePart and the company, and shows the description only when it is not empty.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.TalentsWorkListBean
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

class ExperienceAdapter(context: Context, data: ArrayList<TalentsWorkListBean.TalentsWorkInfo>

): CommonAdapter<TalentsWorkListBean.TalentsWorkInfo>(context, data,R.layout.experience_item_layout) {

    override fun bindData(
        holder: ViewHolder,
        data: TalentsWorkListBean.TalentsWorkInfo,
        position: Int
    ) {
        holder.setText(R.id.experience_job,data.positionName)
        holder.setText(R.id.experience_time,CommonUtil.datePart(data.startTime)+" — "+CommonUtil.datePart(data.endTime))
        holder.setText(R.id.experience_company_name,data.company)

        // The else branch makes the description visible again because a recycled row may have
        // hidden it; while hidden, any old text stays in the view unseen.
        if (TextUtils.isEmpty(data.description)){
            holder.setViewVisibility(R.id.experience_content,View.GONE)

        }else{
            holder.setText(R.id.experience_content,data.description)
            holder.setViewVisibility(R.id.experience_content,View.VISIBLE)

        }
    }


}
