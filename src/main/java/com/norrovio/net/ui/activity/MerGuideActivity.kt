package com.norrovio.net.ui.activity

import android.content.Intent
import android.widget.LinearLayout
import android.view.View

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import kotlinx.android.synthetic.main.activity_mer.*

class MerGuideActivity : BaseActivity() {
    private var step = 1
    private var isGuideLoad:Boolean by Preference("isGuideLoad",false)
    override fun layoutId(): Int {
        return R.layout.activity_mer
    }

    override fun initData() {
        SharedPreferencesUtils.saveBoolean(Constants.FIRST_IN, false)
    }

    override fun initView() {
        mer_guide_1_next.setOnClickListener{
            mer_guide_1_layout.visibility = View.GONE
            mer_guide_2_layout.visibility = View.VISIBLE

        }

        mer_guide_2_next.setOnClickListener {
            mer_guide_2_layout.visibility = View.GONE
            mer_guide_3_layout.visibility = View.VISIBLE

        }

        mer_guide_3_next.setOnClickListener {
            mer_guide_3_layout.visibility = View.GONE
            mer_done_layout.visibility = View.VISIBLE

        }

        mer_guide_complete.setOnClickListener{
            var intent = Intent(this@MerGuideActivity,HomeActivity::class.java)
            intent.putExtra("type",com.norrovio.net.Constants.USER_TYPE_MER)
            finish()
            startActivity(intent)
        }

        mer_guide_1_close.setOnClickListener {
            var intent = Intent(this@MerGuideActivity,HomeActivity::class.java)
            intent.putExtra("type",com.norrovio.net.Constants.USER_TYPE_MER)
            finish()
            startActivity(intent)
        }

        mer_guide_2_close.setOnClickListener {
            var intent = Intent(this@MerGuideActivity,HomeActivity::class.java)
            intent.putExtra("type",com.norrovio.net.Constants.USER_TYPE_MER)
            finish()
            startActivity(intent)
        }

        mer_guide_3_close.setOnClickListener {
            var intent = Intent(this@MerGuideActivity,HomeActivity::class.java)
            intent.putExtra("type",com.norrovio.net.Constants.USER_TYPE_MER)
            finish()
            startActivity(intent)
        }

    }

    override fun start() {
        isGuideLoad = true
    }

    fun changeTop(top:Int){
        var params = mer_btn_layout.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0,top,0,0)
        mer_btn_layout.layoutParams = params
    }

}
