/*
 * Shows a paged list of either service companies (type 1) or teams (any other type), filtered by
 * province, city, chosen skill ids and a size range. initView attaches the three presenters, asks
 * for the first dictionary and wires the two filter bars. Each bar builds its popup on first use,
 * and a commit in it resets to page 1 and calls initData, which sends the list request for the
 * type. Replies arrive through companyListResult, teamListResult and dictListResult, which fill
 * the shared lists behind the adapters. Dictionary replies are told apart only by dictType, so the
 * skill dictionary must be requested and answered before the scale one.
 */
package com.norrovio.net.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.mvp.contract.CompanyListContract
import com.norrovio.net.mvp.contract.DictListContract
import com.norrovio.net.mvp.contract.TeamListContract
import com.norrovio.net.mvp.model.bean.CompanyListBean
import com.norrovio.net.mvp.model.bean.DictListBean
import com.norrovio.net.mvp.model.bean.FacTeamListBean
import com.norrovio.net.mvp.presenter.CompanyListPresenter
import com.norrovio.net.mvp.presenter.DictListPresenter
import com.norrovio.net.mvp.presenter.TeamListPresenter
import com.norrovio.net.ui.adapter.CompanyListAdapter
import com.norrovio.net.ui.adapter.ScaleAdapter
import com.norrovio.net.ui.adapter.TeamListAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.view.PopupWindowManager
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Lists service companies (type 1) or teams, with skill and scale filter popups.
 */
class TeamFacFragment : BaseFacFragment(), CompanyListContract.View, TeamListContract.View, DictListContract.View {

    override fun dismissLoading() {

    }

    override fun showLoading() {

    }

    private val companyListPresenter by lazy { CompanyListPresenter() }
    private val dictListPresenter by lazy { DictListPresenter() }
    private val teamListPresenter by lazy { TeamListPresenter() }
    /**
     * Scale choices for the scale popup: for teams, five fixed ranges added in initView; for
     * companies, filled from the second dictionary reply.
     */
    private val mScaleData = ArrayList<DictListBean.DictBean>()
    /**
     * Skill choices for the skill popup, filled from the first dictionary reply; commit turns the
     * selected positions into skillsIds.
     */
    private val mData = ArrayList<DictListBean.DictBean>()
    /**
     * Backing lists handed to the adapters by reference, so results are written into these same
     * objects and announced with notifyDataSetChanged.
     */
    private var mCompanyDates = ArrayList<CompanyListBean.CompanyInfo>()
    private var mTeamDates = ArrayList<FacTeamListBean.TeamInfo>()
    private var companyAdapter: CompanyListAdapter? = null
    private var teamAdapter: TeamListAdapter? = null
    private var scaleAdapter: ScaleAdapter? = null
    private var favAdapter: ScaleAdapter? = null

    private var scaleWindowManager: PopupWindowManager? = null
    private var favWindowManager: PopupWindowManager? = null

    /**
     * 1 means companies, anything else teams; onCreate sets it from the arguments before initView
     * reads it.
     */
    private var type = 1
    private var skillsIdsList = ArrayList<Int>()
    private var companyName = ""
    /**
     * Comma-joined ids of the chosen skills, e.g. "5,7"; empty means no skill filter.
     */
    private var skillsIds = ""
    private var teamScaleDictIdName = ""
    private var scaleDictId = ""
    /**
     * Team size bounds kept as strings; an empty max, as in the last fixed range, leaves the range
     * open above.
     */
    private var minPeople = ""
    private var maxPeople = ""

    // 1 while loading the skill dictionary, 2 once the scale dictionary is requested
    private var dictType = 1

    private var codeUserId = ""

    companion object {

        /**
         * The type goes into the arguments bundle so it is kept with the fragment; onCreate reads
         * it back.
         */
        fun newInstance(type: Int): TeamFacFragment = TeamFacFragment().apply {
            val bundle = Bundle()
            bundle.putInt("type", type)
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            type = getInt("type")
        }
    }

    override fun initView() {
        super.initView()
        // Presenters are attached before the first request so the reply has a view to deliver to.
        companyListPresenter.attachView(this)
        teamListPresenter.attachView(this)
        dictListPresenter.attachView(this)
        // First dictionary request; its reply is handled while dictType is 1 and fills mData.
        dictListPresenter.dictList("39")
        view!!.findViewById<TextView>(R.id.fac_job_tv).text = getString(R.string.fac_fav)
        if (type == 1) {
            companyAdapter = CompanyListAdapter(activity!!, mCompanyDates)
            view!!.findViewById<RecyclerView>(R.id.fac_recyclerView).adapter = companyAdapter
            view!!.findViewById<TextView>(R.id.fac_wages_tv).text = getString(R.string.fac_scale)
            companyAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    // The position indexes mCompanyDates directly, so it must match the list the
                    // adapter shows.
                    codeUserId = mCompanyDates[position].codeUserId
                    ActivityUtil.startWebActivity(activity!!, "https://a.api.example#/serviceCompany?id=" + codeUserId, "")
                }
            })
        } else {
            teamAdapter = TeamListAdapter(activity!!, mTeamDates)
            view!!.findViewById<RecyclerView>(R.id.fac_recyclerView).adapter = teamAdapter
            view!!.findViewById<TextView>(R.id.fac_wages_tv).text = getString(R.string.team_scale)
            // Fixed team ranges carry min and max in the last two fields; the first entry has both
            // empty, so picking it removes the size filter.
            mScaleData.add(DictListBean.DictBean("", "", "", "全部", "", "", "", "", ""))
            mScaleData.add(DictListBean.DictBean("", "", "", "3-8人", "", "", "", "3", "8"))
            mScaleData.add(DictListBean.DictBean("", "", "", "9-14人", "", "", "", "9", "14"))
            mScaleData.add(DictListBean.DictBean("", "", "", "15-20人", "", "", "", "15", "20"))
            mScaleData.add(DictListBean.DictBean("", "", "", "20人以上", "", "", "", "20", ""))
            teamAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    codeUserId = mTeamDates[position].codeUserId
                    ActivityUtil.startWebActivity(activity!!, "https://a.api.example#/serviceTeam?id=" + codeUserId, "")
                }
            })
        }

        // Both bars call changeJt with their own number before opening, and each popup calls it
        // with -1 when dismissed.
        view!!.findViewById<LinearLayout>(R.id.fac_wages).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeJt(2)
                showScaleDialog()
            }
        })
        view!!.findViewById<LinearLayout>(R.id.fac_job).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeJt(1)

                showFavDialog()
            }
        })
    }

    // The view is gone, so a late reply must not reach it.
    override fun onDestroyView() {
        super.onDestroyView()
        companyListPresenter.detachView()
        dictListPresenter.detachView()
        teamListPresenter.detachView()
    }

    /**
     * Sends the request for the current type using the filter fields as they stand; page and limit
     * come from the base class, so callers set the page first.
     */
    override fun initData() {
        if (type == 1) {
            companyListPresenter.companyList(skillsIdsList, companyName, getProvinceCode(), getCityCode(), skillsIds, scaleDictId, getPage(), getLimit())
        } else {
            teamListPresenter.teamList("", getProvinceCode(), getCityCode(), skillsIds, teamScaleDictIdName, minPeople, maxPeople, getPage(), getLimit())
        }

    }

    override fun companyListResult(companyListBean: CompanyListBean) {
        if (companyListBean.code == Constants.code_success) {
            // Page 1 replaces the list and later pages append, e.g. page 2 adds its rows after
            // those of page 1.
            if (getPage() == 1) {
                mCompanyDates.clear()
            }
            mCompanyDates.addAll(companyListBean.data.list)
            companyAdapter!!.notifyDataSetChanged()
        }
        // Refresh and load-more are both finished whatever the code, so the indicator also stops
        // after a failed reply.
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishLoadMore()
    }

    /**
     * Same paging rule as companyListResult, applied to the team list and its adapter.
     */
    override fun teamListResult(facTeamListBean: FacTeamListBean) {
        if (facTeamListBean.code == Constants.code_success) {
            if (getPage() == 1) {
                mTeamDates.clear()
            }
            mTeamDates.addAll(facTeamListBean.data.list)
            teamAdapter!!.notifyDataSetChanged()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishLoadMore()
    }

    override fun dictListResult(dictListBean: DictListBean) {
        if (dictListBean.code == Constants.code_success) {
            // For companies, the first reply requests the scale dictionary and moves dictType to
            // 2, so the next reply fills mScaleData; for teams dictType stays 1 and the fixed
            // ranges remain the only scale choices.
            if (dictType == 1) {
                mData.addAll(dictListBean.data)
                // Null-checked because the popup and its adapter are built only on first open; an
                // adapter built later is handed mData with these entries already in it.
                favAdapter?.notifyDataSetChanged()
                if (type == 1) {
                    dictListPresenter.dictList("86")
                    dictType = 2
                }
            } else {
                mScaleData.addAll(dictListBean.data)
                scaleAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Errors only stop the refresh indicators; the lists keep their current rows.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).finishLoadMore()
    }

    private fun showFavDialog() {
        // The popup and its adapter are built on the first open and reused afterwards, so
        // selections persist between opens.
        if (favWindowManager == null) {
            favWindowManager = PopupWindowManager(activity!!, R.layout.popup_scale_layout, true, true)
            favWindowManager!!.setDark(false)
            val rv = favWindowManager!!.getView(R.id.scale_list) as RecyclerView
            favAdapter = ScaleAdapter(activity!!, mData, true)
            rv.adapter = favAdapter
            rv.layoutManager = GridLayoutManager(activity!!, 4)
            // Reset clears only the highlighted positions; skillsIds keeps its old value until
            // commit rebuilds it, which then gives an empty string.
            favWindowManager!!.setOnClickListener(R.id.scale_reset, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    favAdapter!!.clearPosition()
                }
            })
            favWindowManager!!.setOnClickListener(R.id.scale_commit, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val buffer = StringBuffer()
                    // Joins the ids of the selected positions, adding a comma before every id but
                    // the first: ids 5 and 7 give "5,7", and no selection gives "", which drops
                    // the filter.
                    for (i in favAdapter!!.getPositions()) {
                        if (!TextUtils.isEmpty(buffer.toString())) {
                            buffer.append(",")
                        }
                        buffer.append(mData[i].id)
                    }
                    skillsIds = buffer.toString()
                    // The filters changed, so loading restarts at page 1, which also makes the
                    // result handler clear the old rows.
                    setPage(1)
                    initData()
                    favWindowManager!!.dismiss()
                }
            })
            favAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    favAdapter!!.addPosition(position)
                }
            })
            favWindowManager!!.setOnClickListener(R.id.bottom_view, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    favWindowManager!!.dismiss()
                }
            })
            favWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }
            })
        }
        favWindowManager!!.showPopFull(view!!.findViewById<LinearLayout>(R.id.fac_all), 0, 0)
    }

    private fun showScaleDialog() {

        // Built once on first open like the skill popup; scaleAdapter is kept in a field so a
        // later scale dictionary reply can refresh it.
        if (scaleWindowManager == null) {
            scaleWindowManager = PopupWindowManager(activity!!, R.layout.popup_scale_layout, true, true)
            scaleWindowManager!!.setDark(false)
            val rv = scaleWindowManager!!.getView(R.id.scale_list) as RecyclerView
            scaleAdapter = ScaleAdapter(activity!!, mScaleData)
            rv.adapter = scaleAdapter
            rv.layoutManager = GridLayoutManager(activity!!, 4)
            // Reset clears the highlighted positions and the filter values they set, so a commit
            // after it applies no scale.
            scaleWindowManager!!.setOnClickListener(R.id.scale_reset, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    scaleAdapter!!.clearPosition()
                    scaleDictId = ""
                    minPeople = ""
                    maxPeople = ""
                }
            })
            scaleWindowManager!!.setOnClickListener(R.id.scale_commit, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Item taps have already set the filter fields, so commit only reloads from
                    // page 1 and closes.
                    setPage(1)
                    initData()
                    scaleWindowManager!!.dismiss()
                }
            })
            // Closing here applies nothing now, but values set by item taps stay in the fields and
            // are used by the next load.
            scaleWindowManager!!.setOnClickListener(R.id.bottom_view, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    scaleWindowManager!!.dismiss()
                }
            })
            scaleAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    // A tap sets the filter at once: companies take the entry id, teams its
                    // bounds, e.g. the third fixed range gives minPeople "9" and maxPeople "14".
                    if (type == 1) {
                        scaleDictId = mScaleData[position].id
                    } else {
                        minPeople = mScaleData[position].minPeople
                        maxPeople = mScaleData[position].maxPeople
                    }
                    scaleAdapter!!.addPosition(position)
                }
            })
            scaleWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }
            })
        }
        scaleWindowManager!!.showPopFull(view!!.findViewById<LinearLayout>(R.id.fac_all), 0, 0)
    }
}
