/*
 * Shows the home screen: a swipeable image banner with a row of page dots, shortcut links that
 * open web pages, and a search box. When the view is ready, onActivityCreated builds an empty
 * pager adapter, attaches the presenter and requests banner data. The reply arrives in
 * bannerResult, and initViewPage then adds one image page and one dot for each item. The fragments
 * and dotViews lists grow together, so page n and dot n share an index, and changeDotSelected
 * relies on that pairing.
 */
package com.norrovio.net.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.event.SearchFacEvent
import com.norrovio.net.mvp.contract.BannerContract
import com.norrovio.net.mvp.model.bean.BannerBean
import com.norrovio.net.mvp.presenter.BannerPresenter
import com.norrovio.net.ui.activity.ImageFragment
import com.norrovio.net.ui.adapter.ViewPagerAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.ToastUtil

import org.greenrobot.eventbus.EventBus

class MainFragment  : Fragment() , BannerContract.View {
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private val bannerPresenter by lazy {
        BannerPresenter()
    }

    /**
     * Banner pages. This list is handed to the adapter at creation, filled later by initViewPage,
     * and then followed by notifyDataSetChanged.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * One dot per banner page, in the same order as fragments.
     */
    private val dotViews = ArrayList<View>()
    private var searchKey = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with no parent, so the root's layout params come from the fragment's container
        // and not from the XML.
        return inflater.inflate(R.layout.fragment_main, null, false);
    }

    /**
     * The transparent status bar is applied again whenever a hidden fragment is shown, because the
     * screen shown in between may have changed it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .init()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .init()
        // The adapter exists before the banner request goes out, so viewPagerAdapter is non-null
        // by the time bannerResult calls notifyDataSetChanged.
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.main_banner).adapter = viewPagerAdapter

        requireView().findViewById<ViewPager>(R.id.main_banner)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    changeDotSelected(position)
                }

            })
        // The view must be attached before the request is sent, or the reply would have no view to
        // deliver to.
        bannerPresenter.attachView(this)
        bannerPresenter.banner(1, 10)
        initView();
    }

    // The view is gone, so a late reply must not reach it.
    override fun onDestroyView() {
        super.onDestroyView()
        bannerPresenter.detachView()
    }

    fun initView() {
        requireView().findViewById<LinearLayout>(R.id.main_workbench_layout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ActivityUtil.startWebActivity(
                        requireActivity(),
                        "https://api.app.example/" + Constants.MAIN_WROKBEACH_URL,
                        ""
                    )
                }

            })

        requireView()
            .findViewById<TextView>(R.id.main_project_tv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ActivityUtil.startWebActivity(
                        requireActivity(),
                        "https://api.app.example/" + Constants.MAIN_PROJECT_URL,
                        ""
                    )
                }
            })

        requireView()
            .findViewById<TextView>(R.id.main_job_tv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ActivityUtil.startWebActivity(
                        requireActivity(),
                        "https://api.app.example/" + Constants.MAIN_JOB_URL,
                        ""
                    )
                }
            })

        requireView()
            .findViewById<TextView>(R.id.main_search)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The text is read when the button is clicked, so the last typed value is
                    // used.
                    searchKey = requireView().findViewById<EditText>(R.id.main_search_edit).text.toString()
                    // Empty input only shows a toast and posts no event.
                    if (TextUtils.isEmpty(searchKey)) {
                        ToastUtil.show(requireActivity(), getString(R.string.search_error))
                    } else {
                        EventBus.getDefault().post(SearchFacEvent(searchKey))
                    }
                }

            })
    }

    override fun bannerResult(bannerBean: BannerBean) {
        // Any code other than success is ignored, and the banner stays empty.
        if(bannerBean.code==Constants.code_success){
            initViewPage(bannerBean)
        }
    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {

    }

    override fun showLoading() {

    }

    /**
     * Exactly one dot stays selected. For example, with 4 dots and current = 2, only index 2 is
     * selected. An index outside the list clears every dot.
     */
    private fun changeDotSelected(current: Int) {
        for ((index, item) in dotViews.withIndex()) {
            item.isSelected = index == current;
        }
    }

    private fun initViewPage(bannerBean: BannerBean) {
        // Each call appends pages and dots to what is already there. It does not replace them.
        for (item in bannerBean.data.list) {
            fragments.add(ImageFragment("https://media.app.example/" + item.imageUrl))
            addDotView()
        }
        viewPagerAdapter?.notifyDataSetChanged()
        // ViewPager fires no page-selected callback for the initial page, so the first dot is
        // marked here by hand.
        if (dotViews.size > 0) {
            dotViews[0].isSelected = true
        }
    }

    private fun addDotView() {
        val view = View(requireActivity())
        // Each dot is a square 5 dp on each side.
        val layoutParams = LinearLayout.LayoutParams(CommonUtil.dip2px(requireActivity(), 5.0f), CommonUtil.dip2px(requireActivity(), 5.0f))
        // Only dots after the first get a 5 dp left margin, so with three dots the margins are 0,
        // 5 and 5 dp.
        if (requireView().findViewById<LinearLayout>(R.id.banner_dot_view).childCount > 0) {
            layoutParams.setMargins(CommonUtil.dip2px(requireActivity(), 5.0f), 0, 0, 0)
        }
        view.layoutParams = layoutParams
        view.setBackgroundResource(R.drawable.banner_dot_select)
        requireView().findViewById<LinearLayout>(R.id.banner_dot_view).addView(view)
        dotViews.add(view)
    }
}
