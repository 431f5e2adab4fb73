/*
 * Fills the shared person-row layout for each item, showing the nickname for type 1 and the
 * company name otherwise, then the day salary, work years with city, introduction, experience and
 * avatar. The divider is hidden on the first row only.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.FacListBean
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

class FacAdapter(context: Context, data: ArrayList<FacListBean.FacInfo>

): CommonAdapter<FacListBean.FacInfo>(context, data,R.layout.person_item_layout) {
    override fun bindData(holder: ViewHolder, data: FacListBean.FacInfo, position: Int) {

        if(position==0){
            holder.setViewVisibility(R.id.fac_line,View.GONE)
        }else{
            holder.setViewVisibility(R.id.fac_line,View.VISIBLE)
        }

        if(data.type==1){
            holder.setText(R.id.person_nickname,data.nickname)
        }else{
            holder.setText(R.id.person_nickname,data.companyName)

        }
        // Salary gets a yuan suffix, and the address line joins work years and city; for example,
        // 3 and "X" give "3 | X".
        holder.setText(R.id.person_time_count,data.daySalary+"元")

        holder.setText(R.id.person_address,data.workYear.toString()+" | "+data.city)


            holder.setText(R.id.fac_content,data.introduction)


            holder.setText(R.id.fac_type_content,data.exper)




        // This follows the same avatar rule as the company list: a placeholder when the path is
        // empty, otherwise a circle image loaded from the fixed host prefix plus the path.
        if(TextUtils.isEmpty(data.avatar)){
            holder.setImageResource(R.id.fac_avatar,R.mipmap.avatar_empty)
        }else{
            GlideEngine.createGlideEngine()!!.loadCircleImage(mContext,"https://images.example/"+data.avatar,holder.getView(R.id.fac_avatar))
        }

    }
}
