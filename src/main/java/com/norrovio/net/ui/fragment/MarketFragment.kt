/*
 * Builds a two-tab market screen, with Job first and Whole second, on a ViewPager linked to a
 * SmartTabLayout. The selected tab's title is drawn at 18sp in black and the other at 14sp in
 * grey. initTab resets both titles, and the page listener then enlarges the selected one. The
 * search box opens the search screen with a different type number depending on the current page.
 */
package com.norrovio.net.ui.fragment

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norrovio.net.R
import com.norrovio.net.base.BaseFragment
import com.norrovio.net.ui.adapter.ViewPagerAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.view.smarttab.SmartTabLayout

class MarketFragment : BaseFragment() {
    /**
     * Pages, in the same order as titles and the tabs. Index 0 is the job page.
     */
    val fragments = ArrayList<Fragment>()
    val titles = ArrayList<String>()
    /**
     * Tab title views taken from the tab layout after setViewPager has created them. Index 0 is
     * the first tab.
     */
    private val views = ArrayList<TextView>()
    private val marketWholeFragment by lazy {
        MarketWholeFragment()
    }

    private val marketJobFragment by lazy {
        MarketJobFragment()
    }

    /**
     * Lazy, so childFragmentManager is only read once initView runs.
     */
    private val viewPagerAdapter by lazy {
        ViewPagerAdapter(childFragmentManager, fragments, titles)
    }

    override fun initView() {
        fragments.add(marketJobFragment)
        fragments.add(marketWholeFragment)
        titles.add(getString(R.string.job))
        titles.add(getString(R.string.whole))
        requireView().findViewById<ViewPager>(R.id.market_view_page).adapter = viewPagerAdapter
        requireView().findViewById<SmartTabLayout>(R.id.market_tab_layout).setViewPager(requireView().findViewById<ViewPager>(R.id.market_view_page))
        // This assumes each tab view is a TextView. Any other type makes the cast throw.
        views.add(requireView().findViewById<SmartTabLayout>(R.id.market_tab_layout).getTabAt(0) as TextView)
        views.add(requireView().findViewById<SmartTabLayout>(R.id.market_tab_layout).getTabAt(1) as TextView)
        // The listener is set on the tab layout, not directly on the pager, and the tab layout
        // receives the pager's page changes.
        requireView().findViewById<SmartTabLayout>(R.id.market_tab_layout).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Both tabs are reset first, and then only the selected one is restyled, so exactly
            // one tab is highlighted.
            override fun onPageSelected(position: Int) {
                initTab()
                if (position == 0) {
                    views.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                    views.get(0).setTextColor(resources.getColor(R.color.color_000000))
                } else {
                    views.get(1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                    views.get(1).setTextColor(resources.getColor(R.color.color_000000))
                }
            }
        })
        // The pager is already on page 0, so no page-selected callback fires, and the first tab is
        // styled by hand below.
        requireView().findViewById<ViewPager>(R.id.market_view_page).currentItem = 0
        requireView().findViewById<TextView>(R.id.market_search_edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Page 0, the job page, opens search with type 4. The whole page opens it with
                // type 5.
                if (requireView().findViewById<ViewPager>(R.id.market_view_page).currentItem == 0) {
                    ActivityUtil.startSearchActivity(requireActivity(), "", 4)
                } else {
                    ActivityUtil.startSearchActivity(requireActivity(), "", 5)
                }
            }
        })
        views.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        views.get(0).setTextColor(resources.getColor(R.color.color_000000))
    }

    /**
     * Puts both tab titles back in the unselected style of 14sp grey.
     */
    fun initTab() {
        views.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        views.get(1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        views.get(0).setTextColor(resources.getColor(R.color.color_898585))
        views.get(1).setTextColor(resources.getColor(R.color.color_898585))
    }

    override fun lazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_market
    }


}
