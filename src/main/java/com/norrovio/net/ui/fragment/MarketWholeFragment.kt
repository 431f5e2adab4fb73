/*
 * Shows a paged list of tasks with four header filters: region, a dictionary-backed skill choice,
 * a type label and a budget range. Every list request goes through taskPresenter.task with the
 * shared page, limit and filter fields. Refresh, lazyLoad and each filter commit set page to 1,
 * while load-more raises it. taskResult then replaces or appends rows in mDatas, which the adapter
 * displays. The popups come from marketPopupManager and report back through onMarketListener, and
 * dictListPresenter fills the skill choices once in initView.
 */
package com.norrovio.net.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseFragment
import com.norrovio.net.mvp.contract.DictListContract
import com.norrovio.net.mvp.contract.TaskContract
import com.norrovio.net.mvp.model.bean.DictListBean
import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.mvp.presenter.DictListPresenter
import com.norrovio.net.mvp.presenter.TaskPresenter
import com.norrovio.net.ui.adapter.TaskAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.manager.MarketPopupManager
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Acts as the view for both presenters, so the overrides below are how their replies come back in.
 */
class MarketWholeFragment : BaseFragment(), TaskContract.View, DictListContract.View {

    /**
     * Both presenters are created lazily and are used only after initView attaches this view to
     * them.
     */
    private val taskPresenter: TaskPresenter by lazy { TaskPresenter() }
    private val dictListPresenter: DictListPresenter by lazy { DictListPresenter() }
    /**
     * Built in initView over mDatas, so every change to mDatas needs a notify call before the list
     * shows it.
     */
    private var taskAdapter: TaskAdapter? = null
    /**
     * 1-based page number. Only load-more increments it, and its failure decrements it; refresh,
     * lazyLoad and every filter commit reset it to 1, and taskResult uses page == 1 to decide
     * whether to replace or append.
     */
    private var page = 1
    /**
     * Used as the page size in each request and as the end-of-data test in taskResult.
     */
    private val limit = 10
    /**
     * These filter fields start empty and are sent unchanged with every task request, including
     * load-more, so a page keeps the filters of the page before it.
     */
    private var proviceCode = ""
    private var cityCode = ""
    private var orderType = ""
    private var codeTypeDictIds = ""
    private var budgetAmountStart = ""
    private var budgetAmountEnd = ""
    /**
     * Rows shown by taskAdapter. Item clicks index into it by adapter position, so the order of
     * rows and of adapter positions must stay the same.
     */
    private val mDatas = ArrayList<TaskListBean.TaskInfo>()
    /**
     * Filled only by dictListResult and handed to showFavDialog each time that popup opens.
     */
    private val mFavData = ArrayList<DictListBean.DictBean>()
    private val marketPopupManager = MarketPopupManager()
    /**
     * The header icons and labels are added in the same order, region, skill, type, budget, so
     * index 0 to 3 here matches the index given to changeJt.
     */
    private val mImgViews = ArrayList<ImageView>()
    private val mTextView = ArrayList<TextView>()
    private var taskId = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_market_list
    }

    /**
     * Attaches both presenters before any request so replies can reach this view, then asks for
     * the skill dictionary straight away.
     */
    override fun initView() {
        taskPresenter.attachView(this)
        dictListPresenter.attachView(this)
        dictListPresenter.dictList("39")
        // The order of these adds defines the indexes 0 to 3 that the header click handlers pass
        // to changeJt.
        mImgViews.add(requireView().findViewById(R.id.market_address_iv))
        mImgViews.add(requireView().findViewById(R.id.market_xf_iv))
        mImgViews.add(requireView().findViewById(R.id.market_job_iv))
        mImgViews.add(requireView().findViewById(R.id.market_wages_iv))
        mTextView.add(requireView().findViewById(R.id.market_address_tv))
        mTextView.add(requireView().findViewById(R.id.market_xf_tv))
        mTextView.add(requireView().findViewById(R.id.market_job_tv))
        mTextView.add(requireView().findViewById(R.id.market_wages_tv))
        // activity!! throws if the fragment is not attached to an activity when initView runs.
        taskAdapter = TaskAdapter(activity!!, mDatas)
        // Sets the starting labels of the type and budget filters to match the empty orderType and
        // budget fields.
        requireView().findViewById<TextView>(R.id.market_job_tv).text = getString(R.string.fac)
        requireView().findViewById<TextView>(R.id.market_wages_tv).text =
            getString(R.string.whole_range)
        val materialHeader = requireView().findViewById<MaterialHeader>(R.id.common_head)
        materialHeader.setColorSchemeResources(R.color.color_FF3B3B)
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout)
            .setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout)
            .setOnLoadMoreListener {
                // Incremented before the request returns. If the request fails, page steps back,
                // and the next load-more asks for the same page.
                page++
                taskPresenter.task(
                    page,
                    limit,
                    "",
                    proviceCode,
                    cityCode,
                    orderType,
                    codeTypeDictIds,
                    budgetAmountStart,
                    budgetAmountEnd
                )
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout)
            .setOnRefreshListener {
                // Resetting to 1 makes taskResult clear mDatas before adding the reply, so the
                // list is replaced rather than extended.
                page = 1
                taskPresenter.task(
                    page,
                    limit,
                    "",
                    proviceCode,
                    cityCode,
                    orderType,
                    codeTypeDictIds,
                    budgetAmountStart,
                    budgetAmountEnd
                )
            }
        requireView().findViewById<RecyclerView>(R.id.common_recyclerView).layoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.common_recyclerView).adapter = taskAdapter
        // Each header opens its popup anchored under market_all and first calls changeJt with its
        // own index. The dismiss callbacks later pass -1 to changeJt.
        requireView().findViewById<LinearLayout>(R.id.market_all).setOnClickListener {
            marketPopupManager.changeJt(0, mImgViews, mTextView, activity!!)
            marketPopupManager.showProvincePopup(
                activity!!, requireView().findViewById<LinearLayout>(R.id.market_all), onMarketListener
            )
        }
        requireView().findViewById<LinearLayout>(R.id.market_xf).setOnClickListener {
            marketPopupManager.changeJt(1, mImgViews, mTextView, activity!!)
            marketPopupManager.showFavDialog(
                activity!!,
                requireView().findViewById<LinearLayout>(R.id.market_all),
                onMarketListener,
                mFavData
            )
        }
        requireView().findViewById<LinearLayout>(R.id.market_job).setOnClickListener {
            marketPopupManager.changeJt(2, mImgViews, mTextView, activity!!)
            marketPopupManager.showFacDialog(
                activity!!, requireView().findViewById<LinearLayout>(R.id.market_all), onMarketListener
            )
        }
        requireView().findViewById<LinearLayout>(R.id.market_wages).setOnClickListener {
            marketPopupManager.changeJt(3, mImgViews, mTextView, activity!!)
            marketPopupManager.showCountDialog(
                activity!!, requireView().findViewById<LinearLayout>(R.id.market_all), onMarketListener
            )
        }
        // The item's id is kept in taskId and passed to the detail screen along with the fixed
        // value 1.
        taskAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(item: Any?, position: Int) {
                taskId = mDatas[position].id
                ActivityUtil.startContractDetailActivity(activity!!, taskId, 1)
            }

        })
    }

    /**
     * Province selection only stores the code. The list reloads when a city is picked, and that
     * request carries both the stored province and the new city.
     */
    private val onMarketListener = object : MarketPopupManager.OnMarketListener {
        override fun onProvinceSelectChangeListener(provinceCode: String) {
            this@MarketWholeFragment.proviceCode = provinceCode
        }

        override fun onCitySelectChangeListener(city: String, label: String) {
            this@MarketWholeFragment.cityCode = city
            // The region header shows the label from the popup rather than a code.
            requireView().findViewById<TextView>(R.id.market_address_tv).text = label
            page = 1
            taskPresenter.task(
                page, limit,
                "",
                proviceCode,
                cityCode,
                orderType,
                codeTypeDictIds,
                budgetAmountStart,
                budgetAmountEnd
            )
        }

        // changeJt(-1) is what every dismiss callback here uses to restore the header arrows after
        // a popup closes.
        override fun onProvinceDismissListener() {
            marketPopupManager.changeJt(-1, mImgViews, mTextView, activity!!)
        }

        // Position callbacks are part of the listener interface but do nothing on this screen.
        override fun onPositionSelectChangeListener(positionId: String, positionName: String) {

        }

        override fun onPositionDismissListener() {

        }

        // The popup gives the selected skill ids as one string, which is sent unchanged as
        // codeTypeDictIds.
        override fun onFavCommitListener(skillsIds: String) {
            codeTypeDictIds = skillsIds
            page = 1
            taskPresenter.task(
                page, limit,
                "",
                proviceCode,
                cityCode,
                orderType,
                codeTypeDictIds,
                budgetAmountStart,
                budgetAmountEnd
            )
        }

        override fun onFavDismissListener() {
            marketPopupManager.changeJt(-1, mImgViews, mTextView, activity!!)
        }

        override fun onFacDismissListener() {
            marketPopupManager.changeJt(-1, mImgViews, mTextView, activity!!)
        }

        // Maps the chosen label to orderType. For example, a label equal to the market_all string
        // gives "" and the second label gives "1". A label that matches no branch leaves orderType
        // as it was, but the header text and the reload still happen.
        override fun onFacCommitListener(type: String) {
            requireView().findViewById<TextView>(R.id.market_job_tv).text = type
            if (type == getString(R.string.market_all)) {
                orderType = ""
            } else if (type == "不限") {
                orderType = "1"
            } else if (type == "企业") {
                orderType = "2"
            } else if (type == "团队") {
                orderType = "3"
            } else if (type == "服务商") {
                orderType = ""
            }
            page = 1
            taskPresenter.task(
                page, limit,
                "",
                proviceCode,
                cityCode,
                orderType,
                codeTypeDictIds,
                budgetAmountStart,
                budgetAmountEnd
            )
        }

        // min and max are kept as strings and passed unchanged as the budget bounds. An empty
        // string means no bound, the same as the field's start value.
        override fun onCountCommitListener(min: String, max: String) {
            budgetAmountStart = min
            budgetAmountEnd = max
            page = 1
            taskPresenter.task(
                page, limit,
                "",
                proviceCode,
                cityCode,
                orderType,
                codeTypeDictIds,
                budgetAmountStart,
                budgetAmountEnd
            )
        }

        override fun onCountDismissListener() {
            marketPopupManager.changeJt(-1, mImgViews, mTextView, activity!!)
        }

    }

    // The view is gone, so a late reply must not reach it.
    override fun onDestroyView() {
        super.onDestroyView()
        taskPresenter.detachView()
        dictListPresenter.detachView()
    }

    /**
     * Runs the first list load with page 1 and whatever filters are set at that time.
     */
    override fun lazyLoad() {
        page = 1
        taskPresenter.task(
            page,
            limit,
            "",
            proviceCode,
            cityCode,
            orderType,
            codeTypeDictIds,
            budgetAmountStart,
            budgetAmountEnd
        )
    }

    /**
     * Results with a non-success code only step a later page back, so the list and load-more
     * state stay as they were. The refresh spinners are stopped only through dismissLoading or
     * showError.
     */
    override fun taskResult(taskListBean: TaskListBean) {
        if (taskListBean.code == Constants.code_success) {
            // Page 1 replies replace the rows. Later pages are added after the rows already shown.
            if (page == 1) {
                mDatas.clear()
            }
            // A short page means no more data. With limit 10, a reply of 7 rows turns load-more
            // off, while a reply of 10 keeps it on, even if the next page turns out empty.
            if (taskListBean.data.list.size < limit) {
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout)
                    .setEnableLoadMore(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout)
                    .setEnableLoadMore(true)
            }

            mDatas.addAll(taskListBean.data.list)
            taskAdapter!!.notifyDataSetChanged()
            // Checks the total row count, not the reply size. An empty later page keeps the list
            // visible, and only an empty first page shows empty_layout.
            if (mDatas.size == 0) {
                requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).visibility =
                    View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).visibility =
                    View.VISIBLE
            }
        } else if (page > 1) {
            page--
        }
    }

    /**
     * Appends without clearing, so each successful reply adds to the choices the skill popup
     * shows.
     */
    override fun dictListResult(dictListBean: DictListBean) {
        if (dictListBean.code == Constants.code_success) {
            mFavData.addAll(dictListBean.data)
        }
    }

    /**
     * Stops the refresh and load-more indicators and rolls a later page number back. No message is
     * shown.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        // Stepping back a later page lets the next load-more ask for that same page again. Page 1
        // is never lowered.
        if (page > 1) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishLoadMore()
    }

    /**
     * Left empty, so no loading indicator is shown when a request starts.
     */
    override fun showLoading() {
    }

    /**
     * Stops both indicators whichever one started the request, since it cannot tell which one did.
     */
    override fun dismissLoading() {
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishLoadMore()
    }

}
