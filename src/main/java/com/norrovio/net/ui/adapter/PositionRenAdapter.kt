/*
 * Lists position child entries in R.layout.popup_address_layout and marks one selected index by
 * text color only, with no background change. setPosition stores the index and redraws every row,
 * so the previously selected row loses its color.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.PositionListBean
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class PositionRenAdapter(
    context: Context,
    data: ArrayList<PositionListBean.PositionChildrenInfo>
) : CommonAdapter<PositionListBean.PositionChildrenInfo>(context, data, R.layout.popup_address_layout) {

    /**
     * Defaults to 0, which marks the first row before any selection is made.
     */
    private var position: Int = 0

    fun setPosition(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }

    override fun bindData(
        holder: ViewHolder,
        data: PositionListBean.PositionChildrenInfo,
        position: Int
    ) {
        holder.setText(R.id.address_tv, data.name)
        // Both branches set a color, so a recycled row never keeps the previous row's highlight.
        if (position == this.position) {
            (holder.getView(R.id.address_tv) as TextView).setTextColor(Color.parseColor("#FF3B3B"))
        } else {
            (holder.getView(R.id.address_tv) as TextView).setTextColor(Color.parseColor("#646361"))
        }
    }
}
