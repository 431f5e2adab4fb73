/*
 * Shows agreement images in a pager, with one ImageFragment for each non-empty entry of the data
 * extra.
 */
package com.norrovio.net.ui.activity

import androidx.fragment.app.Fragment
import com.norrovio.net.R
import com.norrovio.net.api.UrlConstant
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.ui.adapter.ViewPagerAdapter
import kotlinx.android.synthetic.main.activity_image.*

/**
 * 协议图片：the agreement pages ("data", server paths or URLs), one per page.
 */
class ImageActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_image

    override fun initData() {
        initTitle("协议", "", null)
    }

    override fun initView() {
        val fragments = ArrayList<Fragment>()
        intent.getStringArrayListExtra("data")?.filter { it.isNotEmpty() }?.forEach {
            // Entries that start with http, which includes https, are used as they are; any other
            // entry, say "a.png", becomes UrlConstant.BASE_IMG_URL followed by "a.png".
            fragments.add(ImageFragment(if (it.startsWith("http")) it else UrlConstant.BASE_IMG_URL + it))
        }
        image_pager.adapter = ViewPagerAdapter(supportFragmentManager, fragments)
    }
}
