/*
 * Shows position entries in R.layout.popup_address_layout with one selected index. The selected
 * row gets its own text color and an R.color.color_white background, and its two neighbours get
 * rounded-corner drawables. setPosition stores the index and redraws every row, because the
 * neighbours change along with the selected row.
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

class PositionAdapter(
    context: Context,
    data: ArrayList<PositionListBean.PositionInfo>
) : CommonAdapter<PositionListBean.PositionInfo>(context, data, R.layout.popup_address_layout) {

    /**
     * Starts at 0, so the first row is selected until setPosition is called.
     */
    private var position: Int = 0

    fun setPosition(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: PositionListBean.PositionInfo, position: Int) {
        holder.setText(R.id.address_tv, data.name)
        // Inside bindData, position is the row parameter and this.position is the stored
        // selection.
        if (position == this.position) {
            (holder.getView(R.id.address_tv) as TextView).setTextColor(Color.parseColor("#FF3B3B"))
        } else {
            (holder.getView(R.id.address_tv) as TextView).setTextColor(Color.parseColor("#646361"))
        }

        // With selection 3, row 2 gets the bottom-right drawable, row 4 gets the top-right one,
        // and all other rows get R.color.color_F6F6F6.
        if (this.position == position) {
            (holder.getView(R.id.address_tv) as TextView).setBackgroundColor(
                mContext.resources.getColor(
                    R.color.color_white
                )
            )
        } else if (this.position - 1 == position) {
            (holder.getView(R.id.address_tv) as TextView).setBackgroundResource(
                R.drawable.round_radius_gray_bottom_right
            )
        } else if (this.position + 1 == position) {
            (holder.getView(R.id.address_tv) as TextView).setBackgroundResource(
                R.drawable.round_radius_gray_top_right
            )
        } else {
            (holder.getView(R.id.address_tv) as TextView).setBackgroundColor(
                mContext.resources.getColor(
                    R.color.color_F6F6F6
                )
            )
        }
    }
}
