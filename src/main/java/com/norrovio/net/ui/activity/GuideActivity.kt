/*
 * Shows a four-page swipe guide, keeps four indicator lines in step with the current page, and
 * offers three ways out. Two buttons store a role under the "role" preference key, close the guide
 * and open RegisterActivity with that role. The text link closes the guide and opens HomeActivity.
 * Every page is inflated from the same layout and differs only in its image.
 */
package com.norrovio.net.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.ui.adapter.GuideAdapter
import com.norrovio.net.utils.SharedPreferencesUtils

class GuideActivity : BaseActivity() {
    /**
     * Filled with exactly four pages in initView before it is handed to GuideAdapter; it is not
     * used after that.
     */
    private var viewList: ArrayList<View>? = null

    override fun layoutId(): Int {
        return R.layout.activity_guide
    }

    override fun start() {

    }

    override fun initView() {
        viewList = ArrayList()
        // Inflated without a parent; the adapter is given the views to place in the pager.
        val page1 = layoutInflater.inflate(R.layout.view_guide_page_layout, null)
        val page2 = layoutInflater.inflate(R.layout.view_guide_page_layout, null)
        val page3 = layoutInflater.inflate(R.layout.view_guide_page_layout, null)
        val page4 = layoutInflater.inflate(R.layout.view_guide_page_layout, null)
        val guideBg1 = page1.findViewById<ImageView>(R.id.guide_bg)
        val guideBg2 = page2.findViewById<ImageView>(R.id.guide_bg)
        val guideBg3 = page3.findViewById<ImageView>(R.id.guide_bg)
        val guideBg4 = page4.findViewById<ImageView>(R.id.guide_bg)
        // This button is made visible explicitly, while the other two exits keep their layout
        // visibility.
        val guide_custom = findViewById<Button>(R.id.guide_custom)
        guide_custom.visibility = View.VISIBLE
        guideBg1.setImageResource(R.mipmap.guide_1)
        guideBg2.setImageResource(R.mipmap.guide_2)
        guideBg3.setImageResource(R.mipmap.guide_3)
        guideBg4.setImageResource(R.mipmap.guide_4)
        viewList!!.add(page1)
        viewList!!.add(page2)
        viewList!!.add(page3)
        viewList!!.add(page4)
        // Set before the listener is attached, because the listener only reacts to page changes
        // and would leave the first indicator unselected on the starting page.
        findViewById<View>(R.id.guide_line_1).isSelected = true
        findViewById<ViewPager>(R.id.viewpager).adapter = GuideAdapter(viewList)
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        findViewById<View>(R.id.guide_line_1).isSelected = true
                        findViewById<View>(R.id.guide_line_2).isSelected = false
                        findViewById<View>(R.id.guide_line_3).isSelected = false
                        findViewById<View>(R.id.guide_line_4).isSelected = false
                    }
                    1 -> {
                        findViewById<View>(R.id.guide_line_1).isSelected = false
                        findViewById<View>(R.id.guide_line_2).isSelected = true
                        findViewById<View>(R.id.guide_line_3).isSelected = false
                        findViewById<View>(R.id.guide_line_4).isSelected = false
                    }
                    2 -> {
                        findViewById<View>(R.id.guide_line_1).isSelected = false
                        findViewById<View>(R.id.guide_line_2).isSelected = false
                        findViewById<View>(R.id.guide_line_3).isSelected = true
                        findViewById<View>(R.id.guide_line_4).isSelected = false
                    }
                    3 -> {
                        findViewById<View>(R.id.guide_line_1).isSelected = false
                        findViewById<View>(R.id.guide_line_2).isSelected = false
                        findViewById<View>(R.id.guide_line_3).isSelected = false
                        findViewById<View>(R.id.guide_line_4).isSelected = true
                    }

                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // finish() only schedules the activity to close, so the startActivity call that follows
        // still runs from this activity.
        findViewById<Button>(R.id.guide_custom).setOnClickListener {
            SharedPreferencesUtils.getInstance().saveData("role", Constants.USER_TYPE_MER)
            this@GuideActivity.finish()
            startRegisterActivity(Constants.USER_TYPE_MER)
        }
        findViewById<Button>(R.id.guide_service).setOnClickListener {
            SharedPreferencesUtils.getInstance().saveData("role", Constants.USER_TYPE_FAC)
            this@GuideActivity.finish()
            startRegisterActivity(Constants.USER_TYPE_FAC)
        }
        // Skips registration and goes straight to HomeActivity after writing the "role"
        // preference.
        findViewById<TextView>(R.id.guide_kk).setOnClickListener {
            SharedPreferencesUtils.getInstance()
                .saveData("role", SharedPreferencesUtils.saveString("role", Constants.USER_TYPE_MER))
            this@GuideActivity.finish()
            startActivity(Intent(this@GuideActivity, HomeActivity::class.java))
        }
    }

    override fun initData() {

    }

    /**
     * "from" set to "1" tells RegisterActivity that the user came from this guide, and "type" carries
     * the chosen role.
     */
    private fun startRegisterActivity(type: String) {
        val intent = Intent(this, RegisterActivity::class.java)
        intent.putExtra("from", "1")
        intent.putExtra("type", type)
        startActivity(intent)
    }
}
