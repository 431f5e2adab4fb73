/*
 * Lists invited users with their phone, nickname and creation time, and fills a header view with
 * the count field; a second layout id, R.layout.empty_view, is also passed to CommonAdapter.
 */
package com.norrovio.net.ui.adapter

import android.content.Context

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.SubordinateListBean
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class InvitationRecordAdapter(
    context: Context,
    data: ArrayList<SubordinateListBean.SubordinateInfo>
) : CommonAdapter<SubordinateListBean.SubordinateInfo>(
    context,
    data,
    R.layout.invitaton_record_item,
    R.layout.empty_view
) {
    //邀请人数
    var count: String = ""

    override fun bindData(
        holder: ViewHolder,
        data: SubordinateListBean.SubordinateInfo,
        position: Int
    ) {
        holder.setText(R.id.record_phone, data.phone)
        holder.setText(R.id.record_nick, data.nickname)
        holder.setText(R.id.record_time, data.createTime)
    }

    /**
     * count is read only at bind time, so it must be set before the header is bound; assigning it
     * alone does not redraw the header.
     */
    override fun bindHeadData(holder: ViewHolder, position: Int) {
        super.bindHeadData(holder, position)
        holder.setText(R.id.invitation_record_count_tv, count)
    }
}
