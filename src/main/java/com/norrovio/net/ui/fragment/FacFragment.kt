/*
 * Shows three swipeable child pages under a SmartTabLayout: one PersonFacFragment and two
 * TeamFacFragment instances built with 1 and 2. The selected tab label is drawn larger and darker
 * than the others. Setup runs once, from the first onActivityCreated: initFragment fills the
 * fragments and titles lists that the lazily built adapter holds, then initView binds the pager,
 * tabs and listeners. The tab TextViews are collected into views in page order, and initTab and
 * the page listener index them by position. Status bar styling is reapplied on each
 * onActivityCreated and on every hide or show.
 */
package com.norrovio.net.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.norrovio.net.R
import com.norrovio.net.ui.adapter.ViewPagerAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.view.smarttab.SmartTabLayout

class FacFragment : Fragment() {
    /**
     * Both lists are the ones passed to ViewPagerAdapter, so adding to them is what fills the
     * pager. The title at index i labels fragment i, so both must be added in the same order.
     */
    var fragments = ArrayList<Fragment>()
    var titles = ArrayList<String>()
    /**
     * Holds the tab label views for positions 0, 1 and 2. It is empty until initView runs, so
     * initTab and the page listener must not run before that.
     */
    private val views = ArrayList<TextView>()


    private val personFacFragment by lazy {
        PersonFacFragment()
    }

    private val companyFacFragment: TeamFacFragment by lazy {

        TeamFacFragment.newInstance(1)
    }


    private val teamFacFragment: TeamFacFragment? by lazy {

        TeamFacFragment.newInstance(2)
    }

    /**
     * It is first touched by notifyDataSetChanged in initFragment, so it is created there, after
     * the lists already hold their items.
     */
    private val viewPagerAdapter by lazy {
        ViewPagerAdapter(childFragmentManager, fragments, titles)
    }

    /**
     * Keeps a repeat onActivityCreated on this instance from adding the fragments, titles and tab
     * views a second time.
     */
    private var once = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // It is inflated without a parent, so layout params from container are not applied to the
        // root.
        return inflater.inflate(R.layout.fragment_fac, null, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColorInt(resources.getColor(R.color.color_white))
                .init()
        if (once) {
            once = false
            initView()
        }
    }

    /**
     * Runs on both hide and show. Unlike the onActivityCreated setup, it also sets
     * fitsSystemWindows.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColorInt(resources.getColor(R.color.color_white))
                .init()
    }


    fun initView() {
        initFragment()
        var viewPager = requireView().findViewById<ViewPager>(R.id.fac_view_page)
        // A limit of 2 with three pages keeps every child page alive whichever page is showing.
        viewPager.offscreenPageLimit = 2

        requireView().findViewById<ViewPager>(R.id.fac_view_page).adapter = viewPagerAdapter

        // The tabs are bound after the adapter is set, and the getTabAt calls below read the tabs
        // this binding yields.
        requireView().findViewById<SmartTabLayout>(R.id.tab_layout).setViewPager(requireView().findViewById<ViewPager>(R.id.fac_view_page))

        // Each cast assumes the tab view at that index is a TextView, and indexes 0 to 2 assume
        // exactly three pages.
        views.add(requireView().findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(0) as TextView)
        views.add(requireView().findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(1) as TextView)
        views.add(requireView().findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(2) as TextView)


        // The search screen takes a 1-based tab type
        requireView().findViewById<TextView>(R.id.fac_search_edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // For example, the second page (index 1) passes 2 to the search screen.
                ActivityUtil.startSearchActivity(activity!!, "", requireView().findViewById<ViewPager>(R.id.fac_view_page).currentItem + 1)
            }
        })


        // Each selection first resets all labels to 14sp grey, then sets the selected one to 18sp
        // black. Any position other than 0 or 1 falls to index 2.
        requireView().findViewById<SmartTabLayout>(R.id.tab_layout).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                initTab()
                if (position == 0) {
                    views.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                    views.get(0).setTextColor(resources.getColor(R.color.color_000000))
                } else if (position == 1) {
                    views.get(1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                    views.get(1).setTextColor(resources.getColor(R.color.color_000000))
                } else {
                    views.get(2).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                    views.get(2).setTextColor(resources.getColor(R.color.color_000000))
                }
            }
        })
        // Tab 0 is styled directly here because the listener only reacts to page changes.
        viewPager.currentItem = 0
        views.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
        views.get(0).setTextColor(resources.getColor(R.color.color_000000))
    }


    /**
     * Puts every label in the unselected look. Callers then restyle the one that is current.
     */
    fun initTab() {
        views.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        views.get(1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        views.get(2).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        views.get(0).setTextColor(resources.getColor(R.color.color_898585))
        views.get(1).setTextColor(resources.getColor(R.color.color_898585))
        views.get(2).setTextColor(resources.getColor(R.color.color_898585))
    }


    /**
     * Pages go in order person, company (built with 1) and team (built with 2), with three titles
     * in the same order. notifyDataSetChanged tells the pager that the lists changed.
     */
    fun initFragment() {
        fragments.add(personFacFragment)
        if (companyFacFragment != null) {
            fragments.add(companyFacFragment)
        }
        if (teamFacFragment != null) {
            fragments.add(teamFacFragment!!)
        }

        titles.add(getString(R.string.fac_person))
        titles.add(getString(R.string.fac_company))
        titles.add(getString(R.string.fac_team))

        viewPagerAdapter.notifyDataSetChanged()

    }


}
