/*
 * Shows a paged list of contracts for one issuer user type, which ContractPresenter fetches and
 * ContractAdapter draws from the shared data list. The "type" argument from newInstance picks "SE"
 * for 1 and "CT" for anything else. Every request goes through the shared page counter.
 * Pull-to-refresh, onResume, lazyLoad and a refresh event reset it to 1, and load-more raises it.
 * contractListResult then replaces or appends items, turns load-more on or off, and swaps in the
 * empty view.
 */
package com.norrovio.net.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseFragment
import com.norrovio.net.mvp.contract.ContractContract
import com.norrovio.net.mvp.model.bean.ContractBean
import com.norrovio.net.mvp.presenter.ContractPresenter
import com.norrovio.net.ui.adapter.ContractAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import com.netease.nim.uikit.event.RefreshChatListEvent
import kotlinx.android.synthetic.main.common_recycler.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WholeFragment : BaseFragment(), ContractContract.View {
    private var adapter: ContractAdapter? = null
    private var page = 1
    private val limit = 10
    private val data: ArrayList<ContractBean.ContractInfo> = arrayListOf()
    private val contractPresenter by lazy { ContractPresenter() }
    private var contractNo = ""

    /**
     * A member, so it needs an existing instance. It stores the type under "type", which initView
     * reads; 1 gives "SE" and any other value gives "CT".
     */
    fun newInstance(type: Int): WholeFragment {
        val bundle = Bundle()
        var fragment = WholeFragment()
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }


    override fun initView() {
        EventBus.getDefault().register(this)
        contractPresenter.attachView(this)
        // arguments!! throws NullPointerException if the fragment was built without the bundle
        // from newInstance.
        issuerUserType = if (arguments!!.getInt("type") == 1) {
            "SE"
        } else {
            "CT"
        }
        contractPresenter.contractList(page, limit, issuerUserType)
        common_head.setColorSchemeResources(R.color.color_FF3B3B)
        common_refreshLayout.setEnableLoadMore(true)
        common_refreshLayout.setEnableRefresh(true)
        // The page counter advances before the request and steps back if the request fails.
        common_refreshLayout.setOnLoadMoreListener {
            page += 1
            contractPresenter.contractList(page, limit, issuerUserType)
        }
        common_refreshLayout.setOnRefreshListener {
            page = 1
            contractPresenter.contractList(page, limit, issuerUserType)
        }
        adapter = ContractAdapter(activity!!, data, 1)
        common_recyclerView.layoutManager = LinearLayoutManager(
            activity!!,
            LinearLayoutManager.VERTICAL, false
        )
        common_recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(item: Any?, position: Int) {
                // The clicked row's contractNo goes into the detail page query string.
                contractNo = data[position].contractNo
                ActivityUtil.startWebActivity(
                    activity!!,
                    "https://a.api.sample.example#/contractDetail?contractNo=$contractNo",
                    ""
                )
            }
        });
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recycler
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        contractPresenter.detachView()
    }

    /**
     * "SE" applies from construction until initView replaces it from the arguments.
     */
    private var issuerUserType = "SE"
    override fun lazyLoad() {
        page = 1
        contractPresenter.contractList(page, limit, issuerUserType)
    }

    override fun contractListResult(contractBean: ContractBean) {
        if (contractBean.code == Constants.code_success) {
            // Page 1 replaces the list, while later pages append to it.
            if (page == 1) {
                data.clear()
            }
            // A short page marks the end. With limit 10, a reply of 7 items turns load-more off. A
            // reply of exactly 10 leaves it on, so the next request may come back empty.
            if (contractBean.data.list.size < limit) {
                common_refreshLayout.setEnableLoadMore(false)
            } else {
                common_refreshLayout.setEnableLoadMore(true)
            }
            data.addAll(contractBean.data.list)
            adapter!!.notifyDataSetChanged()
            // The empty view takes the list's place only when nothing is held after merging, so an
            // empty later page keeps the earlier rows.
            if (data.size == 0) {
                empty_layout.visibility = View.VISIBLE
                common_refreshLayout.visibility = View.GONE
            } else {
                empty_layout.visibility = View.GONE
                common_refreshLayout.visibility = View.VISIBLE
            }
        } else if (page > 1) {
            page--
        }
    }

    /**
     * Ends the refresh and load-more indicators and steps the page counter back from a failed
     * later page; the current list stays as it is.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        if (page > 1) page--
        common_refreshLayout.finishLoadMore()
        common_refreshLayout.finishRefresh()
    }

    override fun showLoading() {
    }

    override fun onResume() {
        super.onResume()
        page = 1
        contractPresenter.contractList(page, limit, issuerUserType)
    }

    override fun dismissLoading() {
        common_refreshLayout.finishLoadMore()
        common_refreshLayout.finishRefresh()
    }


    /**
     * Registered in initView and unregistered in onDestroy. Only an event with isRefresh set
     * reloads from page 1.
     */
    @Subscribe
    fun refresh(refreshChatListEvent: RefreshChatListEvent) {
        if (refreshChatListEvent.isRefresh) {
            page = 1
            contractPresenter.contractList(page, limit, issuerUserType)
        }
    }

    /**
     * Empties the list without resetting page or showing the empty view.
     */
    fun cleanData() {
        data.clear()
        adapter!!.notifyDataSetChanged()
    }

    companion object

}
