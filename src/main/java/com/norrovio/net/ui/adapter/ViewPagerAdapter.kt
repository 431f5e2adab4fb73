/*
 * Serves a fixed list of fragments to a pager, with optional page titles. Only the current page's
 * fragment is resumed, because of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.norrovio.net.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(
    fm: FragmentManager,
    fragments: ArrayList<Fragment>,
    title: ArrayList<String>? = null
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var mFragments: ArrayList<Fragment>? = fragments

    private var title: ArrayList<String>? = title

    override fun getItem(position: Int): Fragment {
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mFragments!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Without titles, every page gets an empty title. With titles, the list is indexed by
        // position, so it needs an entry for every fragment.
        return if (title == null) "" else title!![position]
    }

}
