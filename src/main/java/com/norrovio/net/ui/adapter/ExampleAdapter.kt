/*
 * Shows each example item as a selectable label whose look follows its check flag. Checked items
 * get a red-stroke border and a highlight text color; unchecked items get a transparent background
 * and dark text.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.ExampleBean
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

class ExampleAdapter(context: Context, data: ArrayList<ExampleBean>

): CommonAdapter<ExampleBean>(context, data,R.layout.home_exanple_item) {


    override fun bindData(holder: ViewHolder, data: ExampleBean, position: Int) {

        // Both branches set the background and text color, so a recycled view drops the style of
        // its earlier item. The selection itself is stored in the beans, not in the adapter.
        if(data.check){
            (holder.getView(R.id.example_layout) as LinearLayout).setBackgroundResource(R.drawable.round_radius_red_stroke)
            (holder.getView(R.id.example_tv) as TextView).setTextColor(mContext.resources.getColor(R.color.color_F82F38))

        }else{
            (holder.getView(R.id.example_layout) as LinearLayout).setBackgroundColor(mContext.resources.getColor(R.color.transparent))
            (holder.getView(R.id.example_tv) as TextView).setTextColor(mContext.resources.getColor(R.color.color_333333))
        }

        holder.setText(R.id.example_tv,data.name)

    }


}
