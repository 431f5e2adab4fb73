/*
 * Binds talent rows. Each row gets a rounded image loaded from a fixed base address joined with
 * the images path, plus the name and chips built from the comma-separated feature names. The tag
 * row's visibility is set on both branches because holders are recycled.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.TalentsFindListBean
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.view.flowlayout.FlowLayout
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class ProjectAdapter(context: Context, data: ArrayList<TalentsFindListBean.TalentsFindInfo>) :
    CommonAdapter<TalentsFindListBean.TalentsFindInfo>(context, data, R.layout.zp_item_layout)  {
    override fun bindData(
        holder: ViewHolder,
        data: TalentsFindListBean.TalentsFindInfo,
        position: Int
    ) {
        //添加图片
        GlideEngine.createGlideEngine()!!.loadRoundImage(
            mContext,
            "https://images.example/" + data.images,
            holder.getView<ImageView>(R.id.zp_iv))
        holder.setText(R.id.zp_name, data.name)
        //添加标签
        if (TextUtils.isEmpty(data.featuresDictIdsName)) {
            holder.setViewVisibility(R.id.zp_flow, View.GONE)
        } else {
            holder.setViewVisibility(R.id.zp_flow, View.VISIBLE)
            addView(data.featuresDictIdsName, holder.getView<FlowLayout>(R.id.zp_flow))
        }
    }

    /**
     * Clears the layout and then adds one single-line chip per comma-separated piece, each capped
     * at 10 ems with a 6dp left margin, so rebinding does not stack chips.
     */
    fun addView(codeTypeDictNames: String, layout: FlowLayout) {
        val projectTypes = codeTypeDictNames.split(",").toTypedArray()

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(CommonUtil.dip2px(mContext, 6f), 0, 0, 0)
        layout.removeAllViews()
        //添加TextView
        for (i in projectTypes) {
            val tv = TextView(mContext)
            tv.text = i
            tv.maxEms = 10
            tv.setSingleLine()
            tv.setTextColor(Color.parseColor("#717171"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.setBackgroundResource(R.drawable.round_radius_2_gray_stroke)
            tv.layoutParams = params
            layout.addView(tv, params)
        }
    }

}
