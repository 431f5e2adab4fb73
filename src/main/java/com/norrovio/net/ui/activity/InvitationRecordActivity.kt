/*
 * Lists the users the current user has invited, loaded page by page from a presenter into a
 * RecyclerView that has a header row. initData attaches the presenter, requests page 1 with 50
 * rows and wires the adapter, and the refresh layout's load-more asks for the next page.
 * getSubordinateListResult clears mData on page 1, appends each page's rows, updates the adapter's
 * count from the server total and turns load-more off when a page is shorter than the limit. page
 * is the shared cursor: load-more raises it before the request, and showError or a non-success
 * code lowers it again.
 */
package com.norrovio.net.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.SubordinateListContract
import com.norrovio.net.mvp.model.bean.SubordinateListBean
import com.norrovio.net.mvp.presenter.SubordinateListPresenter
import com.norrovio.net.ui.adapter.InvitationRecordAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InvitationRecordActivity : BaseActivity(), SubordinateListContract.View {
    private lateinit var headView: View
    private lateinit var emptyView: View
    private val subordinateListPresenter by lazy { SubordinateListPresenter() }
    /**
     * Only the initial value handed to the header; later totals go straight to the adapter's
     * count.
     */
    private var count = "0"
    private var page = 1
    /**
     * Page size sent with every request and compared with each page's row count to decide whether
     * more pages exist.
     */
    private val limit = 50
    /**
     * Handed to the adapter; each change to it is followed by notifyDataSetChanged.
     */
    private val mData = arrayListOf<SubordinateListBean.SubordinateInfo>()
    private val invitationRecordAdapter by lazy {
        InvitationRecordAdapter(
            this,
            mData
        )
    }

    override fun layoutId(): Int {
        return R.layout.activity_invitation_record
    }

    override fun initData() {
        subordinateListPresenter.attachView(this)
        findViewById<ImageView>(R.id.common_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.common_tv).visibility=View.GONE
        findViewById<TextView>(R.id.common_title).text=getString(R.string.my_introduce)
        // The request goes out before the list is wired; the adapter is lazy, so whichever path
        // touches it first creates it.
        subordinateListPresenter.getSubordinateList(page, limit)
        findViewById<RecyclerView>(R.id.common_recyclerView).run {
            layoutManager = LinearLayoutManager(
                this@InvitationRecordActivity,
                LinearLayoutManager.VERTICAL, false
            )
            adapter = invitationRecordAdapter
            headView = LayoutInflater.from(this@InvitationRecordActivity).inflate(R.layout.invitation_head_view, null, false)
            emptyView = LayoutInflater.from(this@InvitationRecordActivity)
                .inflate(R.layout.empty_view, null, false)
            // The header starts with the count "0".
            invitationRecordAdapter.addHeaderView(headView,count)
        }
    }

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).run {
            // Only load-more is active here; refresh is switched off.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setOnLoadMoreListener {
                // The page is advanced before the request and rolled back if the request fails, so
                // the next load-more asks for it again.
                page += 1
                subordinateListPresenter.getSubordinateList(page, limit)
            }
            setOnRefreshListener {
                // Resetting to page 1 makes the result handler clear mData before adding rows.
                page = 1
                subordinateListPresenter.getSubordinateList(page, limit)
            }
        }
    }

    override fun start() {
    }

    override fun showLoading() {
        // Both the load-more and refresh indicators are closed when the presenter calls
        // showLoading.
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishRefresh()
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Undoes the increment made before a load-more request.
        page -= 1
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishRefresh()
    }

    override fun getSubordinateListResult(subordinateListBean: SubordinateListBean) {
        if (subordinateListBean.code==Constants.code_success){
            // Page 1 replaces the list instead of appending to it.
            if (page == 1) {
                mData.clear()
            }
            invitationRecordAdapter.count = subordinateListBean.data.pageInfo.total
            // With limit 50, a page of 37 rows turns load-more off. A full page of 50 leaves it
            // on, even if that was the last page.
            if (subordinateListBean.data.pageInfo.list.size<limit){
                findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableLoadMore(false)
            }else{
                findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableLoadMore(true)
            }
            mData.addAll(subordinateListBean.data.pageInfo.list)
            invitationRecordAdapter.notifyDataSetChanged()
        }else{
            // A non-success code rolls the cursor back the same way showError does.
            page -= 1
        }
    }
}
