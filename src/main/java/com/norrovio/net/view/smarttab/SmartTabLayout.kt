/*
 * Fills a horizontal strip with equal-width tabs built from the pager adapter's titles.
 * setViewPager wires both directions: a tap sets the pager's current item, and a page listener
 * marks the selected tab. That listener also forwards every page event to the listener from
 * setOnPageChangeListener, which may be set before or after. Only each tab's selected flag changes
 * with the page.
 */
package com.norrovio.net.view.smarttab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of TextView tabs, one per page title of a ViewPager; a tab tap turns to its page.
 */
class SmartTabLayout(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    private val tabStrip = LinearLayout(context)
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        // Fill viewport stretches the strip to the visible width, so the weighted tabs share it.
        isFillViewport = true
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Builds the tabs from the pager's adapter, so the adapter must be set first.
     */
    fun setViewPager(viewPager: ViewPager) {
        // Earlier tabs are removed, so the strip matches the adapter's current count.
        tabStrip.removeAllViews()
        val adapter = viewPager.adapter!!
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.textSize = 16f
            tab.setTextColor(Color.DKGRAY)
            tab.setOnClickListener { viewPager.currentItem = i }
            // Width 0 with weight 1 gives each tab an equal share. For example, 4 tabs in 400px
            // are 100px each.
            tabStrip.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                select(position)
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
        // Marks the tab for the page already showing, since no selection event fires for it.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until tabStrip.childCount) tabStrip.getChildAt(i).isSelected = i == position
    }

    fun getTabAt(index: Int): View = tabStrip.getChildAt(index)

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pageChangeListener = listener
    }
}
