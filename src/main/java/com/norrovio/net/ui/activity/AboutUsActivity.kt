/*
 * Shows an about screen titled with the about_us string and displaying the app's version name.
 */
package com.norrovio.net.ui.activity

import android.widget.TextView
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.utils.AppUtils

class AboutUsActivity: BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initData() {
        initTitle(getString(R.string.about_us), "", null)
    }

    override fun initView() {
        // A version name of 1.2 shows as v1.2 after the label.
        findViewById<TextView>(R.id.version_tv).text = "版本号：v${AppUtils.getVerName(this)}"
    }

    override fun start() {
    }

}
