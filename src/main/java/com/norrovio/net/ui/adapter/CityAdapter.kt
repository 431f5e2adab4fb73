/*
 * Binds each city of a province to one address row and colors the row at the selected index
 * differently from the others; setPosition moves that selection and redraws the list.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.ProvinceBean
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

class CityAdapter(context: Context,data: ArrayList<ProvinceBean.CityInfo>

): CommonAdapter<ProvinceBean.CityInfo>(context, data,R.layout.popup_address_layout) {

    /**
     * Index of the highlighted row; it starts at 0, so the first city is highlighted until
     * setPosition is called.
     */
    private var position = 0
    fun setPosition(position: Int) {
        this.position=position
        // Rebinds every visible row so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged()

    }

    override fun bindData(holder: ViewHolder, data: ProvinceBean.CityInfo, position: Int) {

        holder.setText(R.id.address_tv,data.label)

        // Both branches set a color, so a recycled view never keeps a highlight from the row it
        // showed before.
        if(position==this.position){
            (holder.getView(R.id.address_tv) as TextView).setTextColor(Color.parseColor("#FF3B3B"))
        }else{
            (holder.getView(R.id.address_tv) as TextView).setTextColor(Color.parseColor("#646361"))
        }

    }
}
