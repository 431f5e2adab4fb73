/*
 * Shows a paged, pull-to-refresh list of contracts through JobContractPresenter. The type argument
 * picks whether the contracts issued by "SE" or by "CT" are listed. Results arrive in
 * jobContractListResult, which replaces data for page 1, appends it otherwise, and then toggles
 * load-more and the empty view. Page 1 is requested from initView, onResume, pull-to-refresh and a
 * RefreshChatListEvent, while load-more asks for the next page. EventBus and presenter
 * registration happen in initView and are released in onDestroy. Tapping a row opens a web page
 * for that contract number.
 */
package com.norrovio.net.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseFragment
import com.norrovio.net.mvp.contract.JobContractContract
import com.norrovio.net.mvp.model.bean.ContractBean
import com.norrovio.net.mvp.presenter.JobContractPresenter
import com.norrovio.net.ui.adapter.ContractAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import com.netease.nim.uikit.event.RefreshChatListEvent
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class JobFragment : BaseFragment(), JobContractContract.View {



    companion object


    /**
     * Puts type under the "type" key, which initView reads to pick the issuer.
     */
    fun newInstance(type: Int): JobFragment {

        val jobFragment = JobFragment()

        val bundle = Bundle()
        bundle.putInt("type", type)
        jobFragment.arguments = bundle
        return jobFragment

    }


    private var adapter: ContractAdapter? = null

    private val jobContractPresenter: JobContractPresenter by lazy {
        JobContractPresenter()
    }

    /**
     * page is 1-based. limit is both the page size sent and the count below which load-more turns
     * off.
     */
    private var page = 1
    private val limit = 10

    /**
     * Holds the contract number of the last tapped row.
     */
    private var contractNo = ""

    /**
     * This is the same list the adapter shows, so changing it and then calling
     * notifyDataSetChanged updates the view.
     */
    private val data = ArrayList<ContractBean.ContractInfo>()


    private var issuerUserType = "SE"


    override fun initView() {
        // Pairs with unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice, so this must run once per instance.
        EventBus.getDefault().register(this)
        jobContractPresenter.attachView(this)

        // Type 1 lists contracts issued by "SE", anything else by "CT"
        if (arguments!!.getInt("type") == 1) {
            issuerUserType = "SE"
        } else {
            issuerUserType = "CT"
        }

        jobContractPresenter.jobContractList(page, limit, issuerUserType)

        requireView().findViewById<MaterialHeader>(R.id.common_head).setColorSchemeResources(R.color.color_FF3B3B)
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the next page, so the request after page 1 uses page 2 with the same
                // limit. A failed request steps page back, so the next load-more asks again.
                page++
                jobContractPresenter.jobContractList(page, limit, issuerUserType)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting page to 1 makes the result handler clear data before it adds the new
                // rows.
                page = 1
                jobContractPresenter.jobContractList(page, limit, issuerUserType)
            }
        })


        adapter = ContractAdapter(activity!!, data, 2)

        requireView().findViewById<RecyclerView>(R.id.common_recyclerView).layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.common_recyclerView).adapter = adapter

        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(item: Any?, position: Int) {
                // The position indexes data directly, so adapter rows must match data one to one.
                contractNo = data.get(position).contractNo
                // The contract number is appended to the query string of the detail page address.
                ActivityUtil.startWebActivity(activity!!, "https://api.jobsite.example#/jobContractDetail?contractNo=" + contractNo, "")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recycler
    }

    override fun lazyLoad() {
    }

    /**
     * On error, the refresh and load-more indicators stop and page steps back from a failed later
     * page. The shown list is left as it was.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        if (page > 1) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishRefresh()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
        // Stops both indicators, whichever of them was started.
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishRefresh()
    }


    @Subscribe
    fun refresh(refreshChatListEvent: RefreshChatListEvent) {
        // Only events with isRefresh set reload, and they always start again from page 1.
        if (refreshChatListEvent.isRefresh) {
            page = 1
            jobContractPresenter.jobContractList(page, limit, issuerUserType)
        }
    }

    /**
     * Empties the list without sending a request. The adapter must already exist, so call this
     * only after initView.
     */
    fun cleanData() {
        data.clear()
        adapter!!.notifyDataSetChanged()
    }


    override fun jobContractListResult(contractBean: ContractBean) {
        if (contractBean.code == Constants.code_success) {

            // For example, page 1 brings 10 rows. Load-more for page 2 then brings 4, so data
            // holds 14 and load-more turns off because 4 < 10.
            if (this.page == 1) {
                data.clear()
            }

            // A page with exactly limit rows leaves load-more on. The next request then comes back
            // shorter and turns it off.
            if (contractBean.data.list.size < limit) {
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableLoadMore(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableLoadMore(true)
            }


            data.addAll(contractBean.data.list)

            adapter!!.notifyDataSetChanged()

            // While the refresh layout is hidden, pull-to-refresh is out of reach. Only onResume
            // or a refresh event can reload the list.
            if (data.size == 0) {
                requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).visibility = View.VISIBLE
            }

        } else if (page > 1) {
            // A reply whose code is not the success code steps a later page back, just as
            // showError does, so the same page is asked for again.
            page--
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        jobContractPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from page 1, which drops the pages added by load-more.
        this.page = 1
        jobContractPresenter.jobContractList(page, limit, issuerUserType)
    }
}
