/*
 * The activity shows paged search results for one of two listing kinds, chosen by the "type"
 * extra. A value of 4 selects posts, fetched by PostListPresenter and shown in PostAdapter; any
 * other value selects tasks, fetched by TaskPresenter and shown in TaskAdapter. initData attaches
 * all four presenters, requests the dictionary and position data the filter popups need, and
 * builds the adapter that matches type. initView then binds that adapter and runs the first
 * search. MarketPopupManager popups report choices through onMarketListener, which stores them in
 * the filter fields and calls refreshData. Results come back in taskResult or postListResult,
 * which replace the list on page 1 and append to it on later pages.
 */
package com.norrovio.net.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.DictListContract
import com.norrovio.net.mvp.contract.PositionListContract
import com.norrovio.net.mvp.contract.PostListContract
import com.norrovio.net.mvp.contract.TaskContract
import com.norrovio.net.mvp.model.bean.DictListBean
import com.norrovio.net.mvp.model.bean.PositionListBean
import com.norrovio.net.mvp.model.bean.PostListBean
import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.mvp.presenter.DictListPresenter
import com.norrovio.net.mvp.presenter.PositionListPresenter
import com.norrovio.net.mvp.presenter.PostListPresenter
import com.norrovio.net.mvp.presenter.TaskPresenter
import com.norrovio.net.ui.adapter.PostAdapter
import com.norrovio.net.ui.adapter.TaskAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.manager.MarketPopupManager
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_market_list.*

class MarketSearchResultActivity :BaseActivity(),TaskContract.View, DictListContract.View, PostListContract.View, PositionListContract.View{

    // Each presenter is created lazily and is attached to this activity in initData before any
    // request is sent.
    private val taskPresenter : TaskPresenter by lazy { TaskPresenter() }
    private val dictListPresenter : DictListPresenter by lazy { DictListPresenter() }
    private val postListPresenter : PostListPresenter by lazy { PostListPresenter() }
    private val positionListPresenter : PositionListPresenter by lazy { PositionListPresenter() }
    // Only the adapter that matches type is built, and the other stays null. The `!!` uses in the
    // result callbacks therefore depend on each callback arriving only for its own type.
    private var postAdapter : PostAdapter? = null
    private var taskAdapter : TaskAdapter? = null

    // 4 means post search and any other value means task search. initData sets it from the intent,
    // and loadData, the tab handlers and the commit callbacks all branch on it.
    private var type = 0
    private var content = ""

    // Pages start at 1: refreshData resets the page to 1 and loadMore increments it. A page with
    // fewer than limit items turns load-more off.
    private var page = 1
    private val limit = 10
    // These filter values start empty, are changed only by onMarketListener callbacks, and are
    // sent with every later request.
    private var proviceCode = ""
    private var cityCode = ""
    private var orderType = ""
    private var codeTypeDictIds = ""
    private var budgetAmountStart = ""
    private var budgetAmountEnd = ""
    private var skillDictIds = ""
    private var minDailySalary = ""
    private var maxDailySalary = ""
    private var codePositionId = ""

    // dictListResult appends to this list and nothing clears it. showFavDialog receives it as it
    // stands when the tab is clicked.
    private val mFavData = ArrayList<DictListBean.DictBean>()
    // Stays null until positionListResult succeeds. showPositionDialog is passed whatever value it
    // holds at click time.
    private var mData : PositionListBean.PositionBean? = null
    private val marketPopupManager = MarketPopupManager()
    // The four arrows and four labels are in tab order: address, xf, job, wages. changeJt receives
    // indexes 0–3 in that order, or -1 when a popup is dismissed.
    private val mImgViews = ArrayList<ImageView>()
    private val mTextView = ArrayList<TextView>()
    // The adapters share these lists by reference, so results are written into them in place and
    // followed by a notify call.
    private val mWholeData = ArrayList<TaskListBean.TaskInfo>()
    private val mJobData = ArrayList<PostListBean.PostInfo>()
    private var detailId = ""
    private val layoutManager by lazy {
        LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
    }

    override fun initData() {
        taskPresenter.attachView(this)
        dictListPresenter.attachView(this)
        postListPresenter.attachView(this)
        positionListPresenter.attachView(this)

        // The answers arrive in dictListResult and positionListResult, which fill mFavData and
        // mData for the popups.
        dictListPresenter.dictList("39")
        positionListPresenter.positionList()

        market_search_layout.visibility = View.VISIBLE
        // The type defaults to 4 when the extra is absent. The `!!` on "content" makes initData
        // throw if the launching intent carries no content.
        type = intent.getIntExtra("type",4)
        content = intent.getStringExtra("content")!!

        Log.e("====","search type=$type")
        market_search_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Post mode swaps in post-specific icon and labels for the job and wages tabs. The else
        // branch does the same for tasks.
        if(type == 4){
            market_role_iv.setImageResource(R.mipmap.search_job_gary)

            postAdapter = PostAdapter(this,mJobData)
            market_job_tv.text = getString(R.string.market_job_name)
            market_wages_tv.text = getString(R.string.fac_wages)
            postAdapter!!.setOnItemClickListener(object : OnItemClickListener{
                override fun onItemClick(obj: Any?, position: Int) {
                    // The clicked row's id is read from the backing list at that position and
                    // appended as the id query parameter of the post detail page.
                    detailId = mJobData[position].id
                    ActivityUtil.startWebActivity(this@MarketSearchResultActivity,"https://h5.example#/serviceJobDetail?id=$detailId","")
                }

            })
        }else{
            market_role_iv.setImageResource(R.mipmap.search_whole_gray)

            taskAdapter = TaskAdapter(this,mWholeData)
            market_job_tv.text = getString(R.string.fac)
            market_wages_tv.text = getString(R.string.whole_range)

            taskAdapter!!.setOnItemClickListener(object :OnItemClickListener{
                override fun onItemClick(data: Any?, position: Int) {
                    // The same as the post case, but it opens the task detail page with the task's
                    // id.
                    detailId = mWholeData[position].id
                    ActivityUtil.startWebActivity(this@MarketSearchResultActivity,"https://h5.example#/serviceTaskDetail?id=$detailId","")
                }

            })
        }

        // No request comes from this call, as long as initData runs before initView as the adapter
        // binding needs, because the TextWatcher is only added in initView.
        market_result_edit.setText(content)

        mImgViews.add(market_address_iv)
        mImgViews.add(market_xf_iv)
        mImgViews.add(market_job_iv)
        mImgViews.add(market_wages_iv)

        mTextView.add(market_address_tv)
        mTextView.add(market_xf_tv)
        mTextView.add(market_job_tv)
        mTextView.add(market_wages_tv)
    }

    override fun initView() {
        common_refreshLayout.setEnableRefresh(true)
        common_refreshLayout.setEnableLoadMore(true)
        // Load-more and pull-to-refresh both end in loadData. The only difference is whether the
        // page is incremented or reset to 1.
        common_refreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        common_refreshLayout.setOnRefreshListener {
            refreshData()
        }

        common_recyclerView.layoutManager = layoutManager
        // Binds the adapter initData built for this type, so initData must already have run.
        if(type == 4){
            common_recyclerView.adapter = postAdapter
        }else{
            common_recyclerView.adapter = taskAdapter
        }

        common_head.setColorSchemeResources(R.color.color_FF3B3B)

        market_all.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Each tab first highlights its own arrow and label through changeJt, then opens
                // its popup anchored on market_all.
                marketPopupManager.changeJt(0,mImgViews,mTextView,this@MarketSearchResultActivity)
                marketPopupManager.showProvincePopup(this@MarketSearchResultActivity,market_all,onMarketListener)
            }

        })
        market_xf.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                marketPopupManager.changeJt(1,mImgViews,mTextView,this@MarketSearchResultActivity)
                marketPopupManager.showFavDialog(this@MarketSearchResultActivity,market_all,onMarketListener,mFavData)
            }

        })
        market_job.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                marketPopupManager.changeJt(2,mImgViews,mTextView,this@MarketSearchResultActivity)
                // The job tab opens the position popup for posts and the fac popup for tasks. The
                // two popups call back into different listener methods.
                if(type == 4){
                    marketPopupManager.showPositionDialog(this@MarketSearchResultActivity,market_all,onMarketListener,mData)
                }else{
                    marketPopupManager.showFacDialog(this@MarketSearchResultActivity,market_all,onMarketListener)
                }
            }

        })
        market_wages.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                marketPopupManager.changeJt(3,mImgViews,mTextView,this@MarketSearchResultActivity)
                marketPopupManager.showCountDialog(this@MarketSearchResultActivity,market_all,onMarketListener)
            }

        })

        // Every edit, one keystroke included, starts a fresh page-1 search with the current text.
        market_result_edit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                refreshData()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        // Issues the first search using the intent's content and the empty filters.
        refreshData()
    }
    private fun loadMore() {
        // The page is incremented before the request. showError gives it back if the request
        // fails.
        page ++
        loadData()
    }
    private fun refreshData(){
        page = 1
        loadData()
    }
    private fun loadData(){
        // Posts send position id, skill ids and daily salary range. Tasks send order type, type
        // dict ids and budget range. Both also send the edit text and province and city codes.
        if(type == 4){
            postListPresenter.postList(page,limit,market_result_edit.text.toString(),proviceCode,cityCode,codePositionId,skillDictIds,minDailySalary,maxDailySalary)
        }else{
            taskPresenter.task(page,limit,market_result_edit.text.toString(),proviceCode,cityCode,orderType,codeTypeDictIds,budgetAmountStart,budgetAmountEnd)
        }
    }
    override fun taskResult(taskListBean: TaskListBean) {
        if(taskListBean.code == Constants.code_success){
            // On page 1 the list is cleared, so a refresh replaces the old rows. For example, with
            // a limit of 10, page 1 returning 10 items keeps load-more on. Page 2 returning 4
            // items then turns it off and leaves 14 rows.
            if(page == 1){
                mWholeData.clear()
            }
            if(taskListBean.data.list.size < limit){
                common_refreshLayout.setEnableLoadMore(false)
            }else{
                common_refreshLayout.setEnableLoadMore(true)
            }
            mWholeData.addAll(taskListBean.data.list)
            taskAdapter!!.notifyDataSetChanged()

            if(mWholeData.size == 0){
                empty_layout.visibility = View.VISIBLE
                common_refreshLayout.visibility = View.GONE
            }else{
                empty_layout.visibility = View.GONE
                common_refreshLayout.visibility = View.VISIBLE
            }
        }
        // This check runs even when the code is not a success. It is based on what the adapter
        // already holds, and it toggles result_refreshLayout rather than common_refreshLayout.
        if(taskAdapter!!.itemCount == 0){
            empty_layout.visibility = View.VISIBLE
            result_refreshLayout.visibility = View.GONE
        }else{
            empty_layout.visibility = View.GONE
            result_refreshLayout.visibility = View.VISIBLE
        }
        // Both indicators are stopped, because either a refresh or a load-more may have started
        // this request.
        common_refreshLayout.finishRefresh()
        common_refreshLayout.finishLoadMore()
    }

    override fun dictListResult(dictListBean: DictListBean) {
        if(dictListBean.code == Constants.code_success){
            mFavData.addAll(dictListBean.data)
        }
    }

    override fun postListResult(postListBean: PostListBean) {
        // This mirrors taskResult for posts, using the same page-1 clear, short-page rule and
        // empty-view switch.
        if(postListBean.code == Constants.code_success){
            if(page == 1){
                mJobData.clear()
            }
            if(postListBean.data.list.size < limit){
                common_refreshLayout.setEnableLoadMore(false)
            }else{
                common_refreshLayout.setEnableLoadMore(true)
            }
            mJobData.addAll(postListBean.data.list)
            postAdapter!!.notifyDataSetChanged()

            if(mJobData.size == 0){
                empty_layout.visibility = View.VISIBLE
                common_refreshLayout.visibility = View.GONE
            }else{
                empty_layout.visibility = View.GONE
                common_refreshLayout.visibility = View.VISIBLE
            }
        }
        if(postAdapter!!.itemCount == 0){
            empty_layout.visibility = View.VISIBLE
            result_refreshLayout.visibility = View.GONE
        }else{
            empty_layout.visibility = View.GONE
            result_refreshLayout.visibility = View.VISIBLE
        }
    }

    override fun positionListResult(positionListBean: PositionListBean) {
        if(positionListBean.code == Constants.code_success){
            // A failed answer leaves mData unchanged, which may still be null.
            mData = positionListBean.data
        }
    }

    // A failed load-more gives its page back, so the next load-more asks for that page again.
    override fun showError(errorMsg: String, errorCode: Int) {
        if (page > 1) page --
        common_refreshLayout.finishRefresh()
        // Both indicators stop on failure too, whichever gesture started the request.
        common_refreshLayout.finishLoadMore()
    }

    override fun start() {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
        // Stops both indicators whichever gesture is active.
        common_refreshLayout.finishRefresh()
        common_refreshLayout.finishLoadMore()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_market_list
    }
    // One listener is shared by every popup. Commit and select callbacks store a filter and then
    // call refreshData. Dismiss callbacks pass -1 to changeJt to clear the tab highlight.
    private val onMarketListener = object  : MarketPopupManager.OnMarketListener{
        override fun onCitySelectChangeListener(cityCode: String, label: String) {
            this@MarketSearchResultActivity.cityCode = cityCode
            market_address_tv.text = label
            refreshData()
        }

        override fun onProvinceSelectChangeListener(provinceCode: String) {
            // Only the code is stored, with no refresh. The new province is first sent when a city
            // is chosen or another refresh happens.
            this@MarketSearchResultActivity.proviceCode = provinceCode
        }

        override fun onProvinceDismissListener() {
            marketPopupManager.changeJt(-1,mImgViews,mTextView,this@MarketSearchResultActivity)
        }

        override fun onPositionSelectChangeListener(ids: String, label: String) {
            market_job_tv.text = label
            codePositionId = ids
            page = 1
            refreshData()
        }

        override fun onPositionDismissListener() {
            marketPopupManager.changeJt(-1,mImgViews,mTextView,this@MarketSearchResultActivity)
        }

        override fun onFavCommitListener(data: String) {
            // The fav popup feeds skillDictIds in post mode and codeTypeDictIds in task mode.
            if(type == 4){
                skillDictIds = data
            }else{
                codeTypeDictIds = data
            }
            refreshData()
        }

        override fun onFavDismissListener() {
            marketPopupManager.changeJt(-1,mImgViews,mTextView,this@MarketSearchResultActivity)
        }

        override fun onFacDismissListener() {
            marketPopupManager.changeJt(-1,mImgViews,mTextView,this@MarketSearchResultActivity)
        }

        override fun onFacCommitListener(type: String) {
            // The parameter shadows the activity's Int type, so these comparisons are against the
            // chosen label text. The market_all string and the last listed label give an empty
            // orderType. The other three labels give "1", "2" and "3", and an unmatched label
            // keeps the previous value.
            market_job_tv.text = type
            if(type == getString(R.string.market_all)){
                orderType = ""
            }else if(type == "不限"){
                orderType = "1"
            }else if(type == "企业"){
                orderType = "2"
            }else if(type == "团队"){
                orderType = "3"
            }else if(type == "服务商"){
                orderType = ""
            }
            refreshData()
        }

        override fun onCountCommitListener(start: String, end: String) {
            // The range counts as a daily salary for posts and a budget for tasks. The strings are
            // stored as given, without checking that start is not above end.
            if(type == 4){
                minDailySalary = start
                maxDailySalary = end
            }else{
                budgetAmountStart = start
                budgetAmountEnd = end
            }

            refreshData()
        }

        override fun onCountDismissListener() {
            marketPopupManager.changeJt(-1,mImgViews,mTextView,this@MarketSearchResultActivity)
        }

    }
}
