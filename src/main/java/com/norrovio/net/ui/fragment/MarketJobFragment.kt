/*
 * Shows a paged, pull-to-refresh list of posts that can be filtered by province, city, skill ids,
 * position and a daily salary range. initView attaches three presenters and fetches the dictionary
 * and position data that the filter dialogs need. It also wires refresh, load-more, the four
 * filter tabs and row taps. Every post request sends the current page, a page size of 10 and all
 * filter fields, and postListResult either replaces the rows (page 1) or appends them. Filter
 * callbacks from MarketPopupManager store the chosen value, and most of them reset page to 1 and
 * reload through lazyLoad.
 */
package com.norrovio.net.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseFragment
import com.norrovio.net.mvp.contract.DictListContract
import com.norrovio.net.mvp.contract.PositionListContract
import com.norrovio.net.mvp.contract.PostListContract
import com.norrovio.net.mvp.model.bean.DictListBean
import com.norrovio.net.mvp.model.bean.PositionListBean
import com.norrovio.net.mvp.model.bean.PostListBean
import com.norrovio.net.mvp.presenter.DictListPresenter
import com.norrovio.net.mvp.presenter.PositionListPresenter
import com.norrovio.net.mvp.presenter.PostListPresenter
import com.norrovio.net.ui.adapter.PostAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.manager.MarketPopupManager
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_market_list.*

class MarketJobFragment : BaseFragment(), PostListContract.View, DictListContract.View,
    PositionListContract.View {

    private val dictListPresenter by lazy { DictListPresenter() }
    private val postListPresenter by lazy { PostListPresenter() }
    private val positionListPresenter by lazy { PositionListPresenter() }
    // This is the same list instance handed to PostAdapter, so the adapter sees it change after
    // notifyDataSetChanged.
    private val mDatas = ArrayList<PostListBean.PostInfo>()
    // One-based page number. It is raised before a load-more request and lowered again when that
    // request fails, so the next load-more asks for the same page.
    private var page = 1
    // Page size sent with each request, and also the threshold below which load-more is turned
    // off.
    private val limit = 10
    // Filter values start empty and are sent with every request exactly as they are stored.
    private var proviceCode = ""
    private var cityCode = ""
    private var skillDictIds = ""
    private var minDailySalary = ""
    private var maxDailySalary = ""
    private var codePositionId = ""

    // The index order (address, xf, job, wages) matches the 0 to 3 index each tab passes to
    // changeJt.
    private val mImgViews = ArrayList<ImageView>()
    private val mTextView = ArrayList<TextView>()
    // Filled by dictListResult and handed to the fav dialog when that tab is tapped.
    private val mFavData = ArrayList<DictListBean.DictBean>()

    // Stays null until positionListResult succeeds, so the position dialog receives null if it is
    // opened earlier.
    private var mData: PositionListBean.PositionBean? = null
    private val marketPopupManager = MarketPopupManager()

    private var postAdapter: PostAdapter? = null

    // There is no separate indicator; progress shows only as the refresh layout's header or
    // footer.
    override fun showLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Both spinners are stopped because either a refresh or a load-more may be waiting on the
        // failed request; a failed later page is asked for again by the next load-more.
        if (page > 1) page--
        common_refreshLayout.finishRefresh()
        common_refreshLayout.finishLoadMore()
    }

    // Both are finished because the request may have come from a refresh or from a load-more.
    override fun dismissLoading() {
        common_refreshLayout.finishRefresh()
        common_refreshLayout.finishLoadMore()
    }

    // Requests the current page with the current filters. Filter callbacks set page to 1 before
    // calling this, so the reply replaces the list instead of appending to it.
    override fun lazyLoad() {
        postListPresenter.postList(
            page,
            limit,
            "",
            proviceCode,
            cityCode,
            codePositionId,
            skillDictIds,
            minDailySalary,
            maxDailySalary
        )
    }

    override fun initView() {
        // Each presenter is attached before its request so that the reply can reach this view.
        postListPresenter.attachView(this)
        dictListPresenter.attachView(this)
        dictListPresenter.dictList("39")
        positionListPresenter.attachView(this)
        positionListPresenter.positionList()
        // mDatas is passed by reference; postListResult mutates it and then notifies the adapter.
        postAdapter = PostAdapter(activity!!, mDatas)

        mImgViews.add(market_address_iv)
        mImgViews.add(market_xf_iv)
        mImgViews.add(market_job_iv)
        mImgViews.add(market_wages_iv)

        mTextView.add(market_address_tv)
        mTextView.add(market_xf_tv)
        mTextView.add(market_job_tv)
        mTextView.add(market_wages_tv)

        common_head.setColorSchemeResources(R.color.color_FF3B3B)
        // Starts enabled; postListResult turns it off after a short page and back on after a full
        // one.
        common_refreshLayout.setEnableLoadMore(true)
        common_refreshLayout.setEnableRefresh(true)
        common_refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, page 1 is shown, so page becomes 2; if that fails, page drops back
                // to 1 and the next load-more asks for 2 again.
                page += 1
                postListPresenter.postList(
                    page,
                    limit,
                    "",
                    proviceCode,
                    cityCode,
                    codePositionId,
                    skillDictIds,
                    minDailySalary,
                    maxDailySalary
                )
            }
        })
        common_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // With page at 1, postListResult clears mDatas before adding, so the list is
                // replaced rather than extended.
                page = 1
                postListPresenter.postList(
                    page,
                    limit,
                    "",
                    proviceCode,
                    cityCode,
                    codePositionId,
                    skillDictIds,
                    minDailySalary,
                    maxDailySalary
                )
            }
        })
        common_recyclerView.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        common_recyclerView.adapter = postAdapter

        // Each tab first calls changeJt with its own index and then opens its popup, anchored at
        // market_all.
        market_all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                marketPopupManager.changeJt(0, mImgViews, mTextView, activity!!)
                marketPopupManager.showProvincePopup(activity!!, market_all, onMarketListener)
            }
        })
        market_xf.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                marketPopupManager.changeJt(1, mImgViews, mTextView, activity!!)
                marketPopupManager.showFavDialog(activity!!, market_all, onMarketListener, mFavData)
            }
        })
        market_job.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                marketPopupManager.changeJt(2, mImgViews, mTextView, activity!!)
                marketPopupManager.showPositionDialog(activity!!, market_all, onMarketListener, mData)
            }
        })
        market_wages.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                marketPopupManager.changeJt(3, mImgViews, mTextView, activity!!)
                marketPopupManager.showCountDialog(activity!!, market_all, onMarketListener)
            }
        })

        postAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(item: Any?, position: Int) {
                // The tapped row's id is kept in postId and passed, together with 2, to the detail
                // screen.
                postId = mDatas[position].id
                ActivityUtil.startContractDetailActivity(activity!!, postId, 2)
            }
        })
    }

    private var postId = ""

    private val onMarketListener =
        object : MarketPopupManager.OnMarketListener {

            // The province is only stored. The list reloads when a city is chosen, and both codes
            // are sent then.
            override fun onProvinceSelectChangeListener(provinceCode: String) {
                proviceCode = provinceCode
            }

            override fun onProvinceDismissListener() {
                // On each dismiss callback, changeJt receives -1 in place of a tab index.
                marketPopupManager.changeJt(-1, mImgViews, mTextView, activity!!)
            }

            // The city label becomes the address tab's text, and the reload starts again from page
            // 1.
            override fun onCitySelectChangeListener(city: String, label: String) {
                cityCode = city
                market_address_tv.text = label
                page = 1
                lazyLoad()
            }

            override fun onFacCommitListener(type: String) {

            }

            override fun onFacDismissListener() {

            }

            override fun onFavCommitListener(skillsIds: String) {
                // The ids string replaces any earlier skill filter instead of adding to it.
                skillDictIds = skillsIds
                page = 1
                lazyLoad()
            }

            override fun onFavDismissListener() {
                marketPopupManager.changeJt(-1, mImgViews, mTextView, activity!!)
            }


            // The tab shows the chosen name while the id is what gets sent.
            override fun onPositionSelectChangeListener(positionId: String, positionName: String) {
                market_job_tv.text = positionName
                codePositionId = positionId
                page = 1
                lazyLoad()
            }

            override fun onPositionDismissListener() {
                marketPopupManager.changeJt(-1, mImgViews, mTextView, activity!!)
            }

            // Both bounds are stored as strings and passed on unchanged.
            override fun onCountCommitListener(min: String, max: String) {
                minDailySalary = min
                maxDailySalary = max
                page = 1
                lazyLoad()
            }

            override fun onCountDismissListener() {
                marketPopupManager.changeJt(-1, mImgViews, mTextView, activity!!)
            }

        }



    // Only a success code changes the rows. For example, 10 rows on page 1 keep load-more on, and
    // 4 rows on page 2 turn it off, leaving 14 rows in mDatas. A failed code on a later page steps
    // page back; on page 1 the list is left as it was.
    override fun postListResult(postListBean: PostListBean) {
        if (postListBean.code.equals(Constants.code_success)) {
            if (page == 1)
                mDatas.clear()
            // A short page means there is nothing more to load
            if (postListBean.data.list.size < limit) {
                common_refreshLayout.setEnableLoadMore(false)
            } else {
                common_refreshLayout.setEnableLoadMore(true)
            }
            mDatas.addAll(postListBean.data.list)
            postAdapter!!.notifyDataSetChanged()
            // An empty result swaps the list for empty_layout. Because the refresh layout is then
            // GONE, only a filter change triggers a new load.
            if(mDatas.size==0){
                empty_layout.visibility=View.VISIBLE
                common_refreshLayout.visibility= View.GONE
            }else{
                empty_layout.visibility=View.GONE
                common_refreshLayout.visibility= View.VISIBLE
            }
        } else if (page > 1) {
            page--
        }
    }


    override fun dictListResult(dictListBean: DictListBean) {
        if (dictListBean.code.equals(Constants.code_success)) {
            // Rows are appended, not replaced, and the fav dialog reads them when its tab is
            // opened.
            mFavData.addAll(dictListBean.data)
        }
    }

    override fun positionListResult(positionListBean: PositionListBean) {
        if (positionListBean.code.equals(Constants.code_success)) {
            // The position data is replaced on each success and read when the job tab is tapped.
            mData = positionListBean.data
        }
    }


    // The view is gone, so a late reply must not reach it.
    override fun onDestroyView() {
        super.onDestroyView()
        // All three presenters are detached, matching the attach calls in initView.
        dictListPresenter.detachView()
        postListPresenter.detachView()
        positionListPresenter.detachView()
    }

    // The layout supplies the synthetic views used above, such as common_refreshLayout,
    // empty_layout and the market_* tabs.
    override fun getLayoutId(): Int = R.layout.fragment_market_list


}
