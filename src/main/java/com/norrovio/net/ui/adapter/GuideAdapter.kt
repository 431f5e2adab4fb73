/*
 * Pages a prepared list of views in a ViewPager: each page adds its view to the container when
 * created, removes it when destroyed, and uses the view itself as the page key that
 * isViewFromObject checks.
 */
package com.norrovio.net.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class GuideAdapter(//加载的数据集合
        private val viewList: ArrayList<View>?) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(viewList?.get(position))
        return viewList!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        container.removeView(viewList?.get(position))
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {

        return view == `object`
    }

    override fun getCount(): Int {

        return viewList!!.size
    }
}
