/*
 * Fills the shared person-row layout with one company per item: name, a scale-and-city line,
 * profile, project name, avatar and a row of skill tags. bindData sets each field from the item
 * and falls back to empty text or a placeholder image when a value is missing. addView rebuilds
 * the tag row from a comma-separated string each time a row is bound.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.CompanyListBean
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.view.flowlayout.FlowLayout
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

class CompanyListAdapter(context: Context, data: ArrayList<CompanyListBean.CompanyInfo>

): CommonAdapter<CompanyListBean.CompanyInfo>(context, data,R.layout.person_item_layout) {

    override fun bindData(
        holder: ViewHolder,
        data: CompanyListBean.CompanyInfo,
        position: Int
    ) {

        // The divider is hidden only on the first row, so rows are separated but the list does not
        // start with a line.
        if(position==0){
            holder.setViewVisibility(R.id.fac_line,View.GONE)
        }else{
            holder.setViewVisibility(R.id.fac_line,View.VISIBLE)
        }

        // The time hint in the shared layout is always hidden for companies.
        holder.setViewVisibility(R.id.person_time_hint,View.GONE)

        // An empty companyName clears the text, so a recycled holder keeps no name it showed
        // before.
        if(!TextUtils.isEmpty(data.companyName)){
            holder.setText(R.id.person_nickname,data.companyName)
        }else{
            holder.setText(R.id.person_nickname,"")
        }
        // Without a city only the scale name is shown; for example, scale "50-99" with city "X"
        // gives "50-99 | X".
        if(TextUtils.isEmpty(data.city)){
            holder.setText(R.id.person_address,data.scaleDictIdName)
        }else{
            holder.setText(R.id.person_address,data.scaleDictIdName+" | "+data.city)
        }


        if (!TextUtils.isEmpty(data.companyProfile)){
            holder.setText(R.id.fac_content,data.companyProfile)

        }else{
            holder.setText(R.id.fac_content,"")
        }

        if(!TextUtils.isEmpty(data.companyProjectName)){
            holder.setText(R.id.fac_type_content,data.companyProjectName)

        }else{
            holder.setText(R.id.fac_type_content,"")
            holder.setViewVisibility(R.id.zp_layout,View.GONE)

        }


        // A missing avatar shows the bundled placeholder; otherwise the stored path is appended to
        // a fixed image host prefix and loaded as a circle.
        if(TextUtils.isEmpty(data.avatar)){
            holder.setImageResource(R.id.fac_avatar,R.mipmap.avatar_empty)
        }else{
            GlideEngine.createGlideEngine()!!.loadCircleImage(mContext,"https://images.example/"+data.avatar,holder.getView(R.id.fac_avatar))
        }

        if(!TextUtils.isEmpty(data.skillsIdsName)){

            // Visibility is set in both branches because the holder may come from a row that had
            // hidden its tags.
            holder.setViewVisibility(R.id.flow_layout,View.VISIBLE)
            addView(data.skillsIdsName,holder.getView(R.id.flow_layout))

        }else{
            holder.setViewVisibility(R.id.flow_layout,View.GONE)
        }

    }
    /**
     * Clears old tags first, since a recycled holder still holds them, then adds one bordered
     * single-line TextView per comma-separated name; "a,b" yields two tags, and "a,b," yields a
     * third, empty tag.
     */
    private fun addView(skillIdsName: String, layout: FlowLayout) {

        val skillNames = skillIdsName.split(",")
        val linearParams =  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        // Margins and padding here are raw pixels, while text size is in sp; one params object is
        // shared by every tag.
        linearParams.setMargins(10, 5, 10, 5)
        layout.removeAllViews()
        for (k in skillNames.indices) {
            val view = TextView(mContext)
            view.setPadding(28,10,28,10)
            view.text = skillNames[k]
            view.maxEms=10
            view.setSingleLine()
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            view.setTextColor(Color.parseColor("#717171"))
            view.setBackgroundResource(R.drawable.round_radius_5_gray_stroke)
            view.layoutParams = linearParams
            layout.addView(view, linearParams)
        }


    }
}
