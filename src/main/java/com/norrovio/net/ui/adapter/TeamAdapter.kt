/*
 * Binds contact rows with nickname, position name and expected time, and hides the divider under
 * the last row.
 */
package com.norrovio.net.ui.adapter

import android.content.Context
import android.view.View

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.TeamListBean
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

//联系人
class TeamAdapter(context: Context, data: ArrayList<TeamListBean.TeamInfo>) :
    CommonAdapter<TeamListBean.TeamInfo>(context, data, R.layout.team_item_layout)  {
    override fun bindData(holder: ViewHolder, data: TeamListBean.TeamInfo, position: Int) {
        // itemCount - 1 is the last index; with a single item that row is both first and last and
        // shows no divider.
        if (position == itemCount - 1) {
            holder.setViewVisibility(R.id.team_line, View.GONE)
        } else {
            holder.setViewVisibility(R.id.team_line, View.VISIBLE)
        }
        holder.setText(R.id.team_user_name, data.nickname)
        holder.setText(R.id.team_role, data.positionName)
        holder.setText(R.id.team_time_tv, data.expectedTime)
    }
}
