/*
 * Shows dictionary values as grid chips in single or multiple choice mode, fixed at construction.
 * addPosition and clearPosition update the positions list and rebind all rows. bindData then
 * styles each row by whether its index is in that list.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.DictListBean
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

//示例布局
class ScaleAdapter(context: Context, data:  ArrayList<DictListBean.DictBean>, private var isMultiple: Boolean = false)
    : CommonAdapter<DictListBean.DictBean>(context, data, R.layout.home_exanple_item) {

    /**
     * Selected row indexes; it holds at most one entry unless isMultiple is true.
     */
    private val positions = ArrayList<Int>()

    /**
     * Returns the live list, so callers see later changes and any edit they make alters the
     * selection without a rebind.
     */
    fun getPositions():ArrayList<Int>{
        return positions;
    }

    /**
     * In single mode the new index replaces the selection; in multiple mode it toggles. For
     * example, [1, 3] with 3 becomes [1], and with 4 becomes [1, 3, 4].
     */
    fun addPosition( position: Int) {
        if (!isMultiple) {
            positions.clear()
            positions.add(position)
        } else if (positions.contains(position)) {
            positions.remove(position)
        } else {
            positions.add(position)
        }
        notifyDataSetChanged()
    }

    fun clearPosition() {
        positions.clear()
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: DictListBean.DictBean, position: Int) {
        if (positions.contains(position)) {
            holder.getView<LinearLayout>(R.id.example_layout).setBackgroundResource(R.drawable.round_radius_red_stroke)
            holder.getView<TextView>(R.id.example_tv)
                    .setTextColor(mContext.resources.getColor(R.color.color_F82F38))
            holder.getView<TextView>(R.id.example_tv).setBackgroundResource(R.drawable.round_radius_5_light_bg)
        } else {
            holder.getView<LinearLayout>(R.id.example_layout).setBackgroundColor(mContext.resources.getColor(R.color.transparent))
            holder.getView<TextView>(R.id.example_tv).setTextColor(mContext.resources.getColor(R.color.color_333333))
            holder.getView<TextView>(R.id.example_tv).setBackgroundResource(R.drawable.round_radius_5_gray_bg)
        }
        // The cast needs the row to sit in a GridLayoutManager. Height 27dp and top margin 8dp are
        // applied again on every bind.
        val params = holder.getView<LinearLayout>(R.id.example_layout).layoutParams as GridLayoutManager.LayoutParams
        params.height = CommonUtil.dip2px(mContext, 27f)
        params.topMargin = CommonUtil.dip2px(mContext, 8f)
        holder.getView<LinearLayout>(R.id.example_layout).layoutParams = params
        holder.setText(R.id.example_tv, data.value)
    }
}
