/*
 * Lists provinces with one highlighted row. setPosition stores the selected index and rebinds
 * every row, and bindData then styles each row by its distance from that index.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.ProvinceBean
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class ProvinceAdapter(context: Context, data: ArrayList<ProvinceBean.ProvinceInfo>) :
    CommonAdapter<ProvinceBean.ProvinceInfo>(context, data, R.layout.popup_address_layout) {

    /**
     * This is the selected index. It starts at 0, so the first row is highlighted before any
     * setPosition call.
     */
    private var position = 0

    fun setPosition(position:Int){
        this.position = position
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: ProvinceBean.ProvinceInfo, position: Int) {
        holder.setText(R.id.address_tv,data.label)
        if (position == this.position) {
            holder.getView<TextView>(R.id.address_tv).setTextColor(Color.parseColor("#FF3B3B"))
        } else {
            holder.getView<TextView>(R.id.address_tv).setTextColor(Color.parseColor("#646361"))
        }
        // Neighbours get corner shapes facing the selected row. With selection 3, row 3 is white,
        // row 2 takes the bottom-right shape, row 4 the top-right shape, and every other row the
        // grey fill.
        if (this.position == position) {
            holder.getView<TextView>(R.id.address_tv).setBackgroundColor(mContext.resources.getColor(R.color.color_white))
        } else if (this.position - 1 == position) {
            holder.getView<TextView>(R.id.address_tv)
                .setBackgroundResource(R.drawable.round_radius_gray_bottom_right)
        } else if (this.position + 1 == position) {
            holder.getView<TextView>(R.id.address_tv)
                .setBackgroundResource(R.drawable.round_radius_gray_top_right)
        } else {
            holder.getView<TextView>(R.id.address_tv).setBackgroundColor(mContext.resources.getColor(R.color.color_F6F6F6))
        }
    }
}
