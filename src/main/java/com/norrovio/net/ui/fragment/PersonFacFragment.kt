/*
 * Shows a paged list of people whose query is narrowed by a job category from one popup and a wage
 * range from another. initView attaches both presenters, requests the category tree and wires the
 * two filter bars to popups that are built on first use and then reused. Confirming a choice in
 * either popup resets the page to 1 and calls initData, which sends every stored filter with the
 * base class's province, city, page and limit. Replies arrive in personListResult and
 * positionListResult, and the refresh layout's indicators are closed on success and on error
 * alike.
 */
package com.norrovio.net.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.mvp.contract.PersonListContract
import com.norrovio.net.mvp.contract.PositionListContract
import com.norrovio.net.mvp.model.bean.PersonListBean
import com.norrovio.net.mvp.model.bean.PositionListBean
import com.norrovio.net.mvp.presenter.PersonListPresenter
import com.norrovio.net.mvp.presenter.PositionListPresenter
import com.norrovio.net.ui.adapter.PersonListAdapter
import com.norrovio.net.ui.adapter.PositionAdapter
import com.norrovio.net.ui.adapter.PositionRenAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.view.OnChangeListener
import com.norrovio.net.view.PopupWindowManager
import com.norrovio.net.view.RangeSelectionView
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 招工 fragment
 */
class PersonFacFragment : BaseFacFragment(), PersonListContract.View, PositionListContract.View {
    /**
     * Attached in initView before positionList is requested, so the reply reaches
     * positionListResult.
     */
    private val positionListPresenter by lazy { PositionListPresenter() }
    /**
     * Built on the first showDayDialog and kept, so the slider keeps its range between openings.
     */
    private var dayWindowManager: PopupWindowManager? = null
    /**
     * Left column of the category popup; the right column holds the children of the selected entry
     * and is the same list object given to PositionRenAdapter, so it is cleared and refilled in
     * place.
     */
    var mPositionData: ArrayList<PositionListBean.PositionInfo>? = null
    var mPositionRenData: ArrayList<PositionListBean.PositionChildrenInfo>? = null
    /**
     * Category tree from the last successful positionListResult; stays null until one arrives.
     */
    private var mData: PositionListBean.PositionBean? = null
    /**
     * The same list object is handed to PersonListAdapter, so replies change it in place and then
     * notify the adapter.
     */
    private val data = arrayListOf<PersonListBean.PersonInfo>()
    private var personListAdapter: PersonListAdapter? = null
    var positionAdapter: PositionAdapter? = null
    var positionRenAdapter: PositionRenAdapter? = null

    var positionWindowManager: PopupWindowManager? = null
    private val personListPresenter by lazy { PersonListPresenter() }

    /**
     * Filter values sent by initData; each stays "" until the matching popup sets it.
     */
    private var positionIds = arrayListOf<String>()
    private var nameAndPosition = "" // 岗位名称
    private var occupationDictId = "" // 岗位
    private var minMoney = "" // 最少金额
    private var maxMoney = "" // 最大金额

    private var codeUserId = ""
    override fun initView() {
        super.initView()

        // The category request is sent once per view creation, before the person list is first
        // loaded.
        positionListPresenter.attachView(this)
        positionListPresenter.positionList()

        personListAdapter = PersonListAdapter(activity!!, data)
        view!!.findViewById<RecyclerView>(R.id.fac_recyclerView).adapter = personListAdapter
        personListPresenter.attachView(this)

        view!!.findViewById<LinearLayout>(R.id.fac_wages).setOnClickListener {
            showDayDialog()
            changeJt(2)
        }
        view!!.findViewById<LinearLayout>(R.id.fac_job).setOnClickListener {
            changeJt(1)
            showPositionDialog()
        }

        personListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(item: Any?, position: Int) {
                // The tapped row's codeUserId is kept and passed as the id query parameter
                // of the detail page.
                codeUserId = data[position].codeUserId
                ActivityUtil.startWebActivity(activity!!, "https://api.jobs.example#/servicePerson?id=$codeUserId", "")
            }

        })
    }

    // The view is gone, so a late reply must not reach it.
    override fun onDestroyView() {
        super.onDestroyView()
        positionListPresenter.detachView()
        personListPresenter.detachView()
    }

    /**
     * Sends the current filters with the page that is current right now, so callers set the page
     * first.
     */
    override fun initData() {
        personListPresenter.personList(positionIds, nameAndPosition, getProvinceCode(), getCityCode(), occupationDictId, minMoney, maxMoney, getPage(), getLimit())
    }


    /**
     * 岗位数据回调
     */
    override fun positionListResult(positionListBean: PositionListBean) {
        // On failure mData is left as it was and the message is shown as a toast.
        if (positionListBean.code != Constants.code_success) {
            ToastUtil.show(activity!!, positionListBean.message)
        } else {
            mData = positionListBean.data
        }
    }

    override fun personListResult(personListBean: PersonListBean) {
        // Page 1 replaces the rows and later pages append: ten rows on page 1 and ten on page 2
        // make twenty. A failed reply leaves the rows untouched.
        if (personListBean.code == Constants.code_success) {
            if (getPage() == 1) {
                data.clear()
            }
            data.addAll(personListBean.data.list)
            personListAdapter!!.notifyDataSetChanged()
        }
        // Both indicators are closed because the same handler serves pull-to-refresh and
        // load-more.
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishLoadMore()
    }

    /**
     * 显示工资选择框
     */
    private fun showDayDialog() {
        if (dayWindowManager == null) {
            dayWindowManager = PopupWindowManager(activity!!, R.layout.popup_day_layout, true, true)
            dayWindowManager!!.setDark(false)
            val rangeSelectionView = dayWindowManager!!.getView(R.id.range_select) as RangeSelectionView
            rangeSelectionView.setOnChangeListener(object : OnChangeListener {
                // minMoney and the base class's start value are both updated, and the label is
                // rebuilt from the base getters so it shows both ends.
                override fun leftCursor(resultValue: String) {
                    minMoney =  resultValue
                    setStartNumber(resultValue)
                    dayWindowManager!!.setText(R.id.day_range_tv, "￥" + getStartNumber() + "~￥" + getEndNumber())
                }

                override fun rightCursor(resultValue: String) {
                    maxMoney = resultValue
                    setEndNumber(resultValue)
                    dayWindowManager!!.setText(R.id.day_range_tv, "￥" + getStartNumber() + "~￥" + getEndNumber())
                }

            })
            // Reset only acts on the slider and does not call initData; nothing is reloaded until
            // commit.
            dayWindowManager!!.setOnClickListener(R.id.day_reset, android.view.View.OnClickListener {
                rangeSelectionView.reSetValue()
            })
            dayWindowManager!!.setOnClickListener(R.id.day_commit, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Page 1 first, so the reply clears the old rows instead of appending to them.
                    setPage(1)
                    initData()
                    dayWindowManager!!.dismiss()
                }

            })
            // Closing from outside does not reload, but any range already moved stays in minMoney
            // and maxMoney and is sent with the next request.
            dayWindowManager!!.setOnClickListener(R.id.bottom_view, object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View?) {
                    dayWindowManager!!.dismiss()
                }

            })
            // Every way of closing, whether commit, outside tap or back, ends here.
            dayWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }

            })
        }
        dayWindowManager!!.showPopFull(view!!.findViewById<LinearLayout>(R.id.fac_all), 0, 0)
    }

    /**
     * 显示岗位选择弹框
     */
    private fun showPositionDialog() {
        // The popup, its adapters and both lists are built on the first open. The category data
        // is copied from mData at that moment, so a popup built before positionListResult arrived
        // is built again on the next open.
        if (positionWindowManager == null || mPositionData!!.isEmpty()) {
            positionWindowManager = PopupWindowManager(activity!!, R.layout.pop_provice_list, true)

            mPositionData = arrayListOf()
            mPositionRenData = arrayListOf()
            if (mData != null) {
                mPositionData!!.addAll(mData!!.list)
                // The right column starts with the first category's children, matching
                // setPosition(0) below.
                mPositionRenData!!.addAll(mPositionData!![0].children)
            }
            positionAdapter = PositionAdapter(activity!!, mPositionData!!)
            positionRenAdapter = PositionRenAdapter(activity!!, mPositionRenData!!)
            val proviceList = positionWindowManager!!.getView(R.id.provice_list) as RecyclerView
            proviceList.adapter = positionAdapter
            proviceList.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
            val cityList = positionWindowManager!!.getView(R.id.city_list) as RecyclerView
            cityList.adapter = positionRenAdapter
            cityList.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
            positionAdapter!!.setPosition(0)
            positionAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    // Highlights the tapped category and refills the shared right-column list so
                    // its adapter shows the new children.
                    positionAdapter!!.setPosition(position)
                    mPositionRenData!!.clear()
                    mPositionRenData!!.addAll((mPositionData!![position].children))
                    positionRenAdapter!!.notifyDataSetChanged()
                }
            })
            positionRenAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    // TextUtils.isEmpty is also true for null, so a missing id is stored as "" and
                    // the query is sent without a category.
                    occupationDictId = mPositionRenData!![position].id
                    if (TextUtils.isEmpty(occupationDictId)) {
                        occupationDictId = ""
                    }
                    positionRenAdapter!!.setPosition(position)
                    // Resets to page 1 before reloading, then shows the chosen name on the filter
                    // bar.
                    setPage(1)
                    initData()
                    view!!.findViewById<TextView>(R.id.fac_job_tv).text = mPositionRenData!![position].name
                    positionWindowManager!!.dismiss()

                }
            })
            positionWindowManager!!.setOnClickListener(R.id.bottom_view, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    positionWindowManager!!.dismiss()
                }
            })

            positionWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }

            })
        }

        positionWindowManager!!.showPopFull(view!!.findViewById<LinearLayout>(R.id.fac_all), 0, 0)

    }

    /**
     * Left empty: this fragment shows no loading indicator of its own.
     */
    override fun dismissLoading() {

    }

    override fun showLoading() {
    }

    /**
     * An error from either presenter still ends both indicators so the list is not left spinning;
     * the message is not shown.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishLoadMore()
    }
}
