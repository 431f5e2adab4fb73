/*
 * Binds each team entry to a recycled row from person_item_layout, showing name, member count with
 * city, introduction, a trimmed skill line, an avatar and a row of skill chips. CommonAdapter
 * calls bindData for each position. bindData hides the divider on the first row and always hides
 * zp_layout and person_time_hint. It then calls addView to rebuild the chips from the
 * comma-separated skill string. Because holders are reused, every view is set on every bind,
 * including the empty and hidden cases.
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
import com.norrovio.net.mvp.model.bean.FacTeamListBean
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.view.flowlayout.FlowLayout
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

class TeamListAdapter constructor(context: Context, data: ArrayList<FacTeamListBean.TeamInfo>) :
    CommonAdapter<FacTeamListBean.TeamInfo>(context, data, R.layout.person_item_layout) {

    override fun bindData(holder: ViewHolder, data: FacTeamListBean.TeamInfo, position: Int) {
        // Only the first row hides its divider. Both branches are needed because a reused holder
        // may still carry the other visibility.
        if (position == 0)
            holder.setViewVisibility(R.id.fac_line, View.GONE)
        else
            holder.setViewVisibility(R.id.fac_line, View.VISIBLE)

        holder.setText(R.id.person_nickname, data.teamName)
        holder.setText(R.id.person_address, data.teamNumber.toString() + "人 | " + data.city)
        holder.setText(R.id.fac_content, data.teamIntroduction)
        holder.setViewVisibility(R.id.zp_layout, View.GONE)
        holder.setViewVisibility(R.id.person_time_hint, View.GONE)
        if (!TextUtils.isEmpty(data.skillsIdsName)) {
            // Only a single trailing comma is dropped, so "A,B," is shown as "A,B".
            if (data.skillsIdsName.endsWith(",")) {
                var skills = data.skillsIdsName.substring(0, data.skillsIdsName.length - 1)
                holder.setText(R.id.fac_type_content, skills)
            } else {
                holder.setText(R.id.fac_type_content, data.skillsIdsName)
            }
        } else {
            // The text is cleared explicitly so a reused row does not keep the previous team's
            // skills.
            holder.setText(R.id.fac_type_content, "")
        }

        // An empty or null avatar falls back to the bundled circle image. Otherwise the stored
        // path is appended to the image host and loaded as a circle.
        if (TextUtils.isEmpty(data.avatar)) {
            holder.setImageResource(R.id.fac_avatar, R.mipmap.circle_avatar)
        } else {
            GlideEngine.createGlideEngine()!!.loadCircleImage(
                mContext,
                "https://images.example/" + data.avatar, holder.getView(R.id.fac_avatar)
            )
        }

        // The chips are shown and rebuilt only when there is a skill string. Otherwise the whole
        // chip row is hidden.
        if (!TextUtils.isEmpty(data.skillsIdsName)) {
            holder.setViewVisibility(R.id.flow_layout, View.VISIBLE)
            addView(data.skillsIdsName, holder.getView(R.id.flow_layout))
        } else {
            holder.setViewVisibility(R.id.flow_layout, View.GONE)
        }
    }

    /**
     * Splits the string on commas and adds one styled single-line TextView per piece, so "A,B"
     * gives two chips.
     */
    private fun addView(skillIdsName: String, layout: FlowLayout) {
        val skillNames = skillIdsName.split(",")
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A single params object with a 6dp left margin is shared by every chip.
        params.setMargins(CommonUtil.dip2px(mContext, 6f), 0, 0, 0)
        // Clears the chips left over from this holder's previous item before adding new ones.
        layout.removeAllViews()
        for (skillName in skillNames) {
            var mTextView = TextView(mContext)
            mTextView.text = skillName
            mTextView.maxEms = 10
            mTextView.setSingleLine()
            mTextView.setTextColor(Color.parseColor("#717171"))
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            mTextView.setBackgroundResource(R.drawable.round_radius_2_gray_stroke)
            mTextView.layoutParams = params
            layout.addView(mTextView, params)
        }

    }
}
