/*
 * Hosts a search box whose category is kept in an integer type read from the intent, and lets the
 * user change it through a popup anchored on the role label. On search, the text and type go to a
 * market result screen for types 4 and 5 and to a general result screen for all other types. The
 * class also serves as the view for three presenters (persons, companies, teams), each feeding its
 * own backing list and adapter. The type decides which presenter loadData calls and which list
 * onItemClick indexes, and page decides whether a result replaces or extends a list.
 */
package com.norrovio.net.ui.activity

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.CompanyListContract
import com.norrovio.net.mvp.contract.PersonListContract
import com.norrovio.net.mvp.contract.TeamListContract
import com.norrovio.net.mvp.model.bean.CompanyListBean
import com.norrovio.net.mvp.model.bean.FacTeamListBean
import com.norrovio.net.mvp.model.bean.PersonListBean
import com.norrovio.net.mvp.presenter.CompanyListPresenter
import com.norrovio.net.mvp.presenter.PersonListPresenter
import com.norrovio.net.mvp.presenter.TeamListPresenter
import com.norrovio.net.ui.adapter.CompanyListAdapter
import com.norrovio.net.ui.adapter.PersonListAdapter
import com.norrovio.net.ui.adapter.TeamListAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.AppUtils
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.PopupWindowManager
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import kotlinx.android.synthetic.main.activity_search_person.*

class SearchPersonActivity : BaseActivity(), PersonListContract.View,
    CompanyListContract.View, TeamListContract.View, OnItemClickListener {

    // Built on the first tap of the role label and reused afterwards, so whichever of
    // showPopupWindow or showMarketPopupWindow runs first fixes its click handlers and visible
    // section.
    private var popupWindowManager: PopupWindowManager? = null
    // Same list instance as the one given to personListAdapter, so changing it and then calling
    // notifyDataSetChanged refreshes the view.
    private val mdata: ArrayList<PersonListBean.PersonInfo> = ArrayList()
    private val personListAdapter by lazy { PersonListAdapter(this, mdata) }
    private val personListPresenter by lazy { PersonListPresenter() }
    private val companyListPresenter by lazy { CompanyListPresenter() }
    // Backing list handed to companyAdapter, filled by companyListResult.
    private var mCompanyDates: ArrayList<CompanyListBean.CompanyInfo> = ArrayList()
    private val companyAdapter by lazy { CompanyListAdapter(this, mCompanyDates) }
    // Backing list handed to teamAdapter, filled by teamListResult.
    private var mTeamDates: ArrayList<FacTeamListBean.TeamInfo> = ArrayList()
    private val teamListPresenter by lazy { TeamListPresenter() }
    private val teamAdapter by lazy { TeamListAdapter(this, mTeamDates) }
    private var content = ""
    // Category selector defaulting to 1 when the intent has no extra; 4 and 5 route to the market
    // popup and market results, and other values to the person, company and team paths.
    private var type = 1
    // Sent with every request together with a page size of 10; when it is 1, a successful result
    // clears the matching list before appending.
    private var page = 1
    // Id taken from the last clicked item and appended as the query value of the web page opened
    // in onItemClick.
    private var codeUserId = ""

    override fun layoutId(): Int {
        return R.layout.activity_search_person
    }

    override fun initData() {
        personListPresenter.attachView(this)
        companyListPresenter.attachView(this)
        teamListPresenter.attachView(this)
        type = intent.getIntExtra("type", 1)
        content = intent.getStringExtra("content")
        search_edit.setText(content)
    }

    override fun initView() {
        // Types 4 and 5 get the market variant of the popup; every other type gets the person,
        // company and team variant.
        search_role_tv.setOnClickListener {
            if (type == 4 || type == 5) {
                showMarketPopupWindow()
            } else {
                showPopupWindow()
            }
        }
        back_iv.setOnClickListener {
            finish()
        }
        // Forwards the text as typed, including empty text, unlike the keyboard search action
        // below, which checks for blank input first.
        search_tv.setOnClickListener {
            if (type == 4 || type == 5) {
                ActivityUtil.startMarketResultActivity(
                    this,
                    search_edit.text.toString(),
                    type
                )
            } else {
                ActivityUtil.startSearchResultActivity(
                    this,
                    search_edit.text.toString(),
                    type
                )
            }
        }
        // Blank text after trimming only shows a prompt toast. Otherwise it opens the result
        // screen by the same type rule and hides the keyboard. Returning true consumes the search
        // action in both cases, while any other action returns false and is left to default
        // handling.
        search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(search_edit.text.toString().trim())) {
                    ToastUtil.show(this, "请输入搜索内容")
                } else {
                    if (type == 4 || type == 5) {
                        ActivityUtil.startMarketResultActivity(
                            this,
                            search_edit.text.toString(),
                            type
                        )
                    } else {
                        ActivityUtil.startSearchResultActivity(
                            this,
                            search_edit.text.toString(),
                            type
                        )
                    }
                    CommonUtil.hideKeyboard(search_edit)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // One listener serves all three adapters; onItemClick relies on the current type to know
        // which list the clicked position belongs to.
        personListAdapter.setOnItemClickListener(this)
        companyAdapter.setOnItemClickListener(this)
        teamAdapter.setOnItemClickListener(this)
        search_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        search_refreshLayout.setEnableRefresh(true)
        search_refreshLayout.setEnableLoadMore(true)
        search_refreshLayout.setOnRefreshListener {
        }

        // Sets the label for the type read in initData; a value outside 1 to 5 leaves the label
        // text as it is.
        when (type) {
            1 -> search_role_tv.text = getString(R.string.fac_person)
            2 -> search_role_tv.text = getString(R.string.fac_company)
            3 -> search_role_tv.text = getString(R.string.fac_team)
            4 -> search_role_tv.text = getString(R.string.job)
            5 -> search_role_tv.text = getString(R.string.whole)
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Type 1 queries persons and type 2 companies; every other value, including 4 and 5, falls
        // to the team query.
        when (type) {
            1 -> {
                personListPresenter.personList(null, search_edit.text.toString(), "", "", "", "", "", page, 10)
            }
            2 -> {
                companyListPresenter.companyList(null, search_edit.text.toString(), "", "", "", "", page, 10)
            }
            else -> {
                teamListPresenter.teamList(search_edit.text.toString(), "", "", "", "", "", "", page, 10)
            }
        }

    }

    // Each of the three options sets type and the label, and swaps the list adapter so later
    // results and clicks use the matching list, then closes the popup.
    private fun showPopupWindow() {
        if (popupWindowManager == null) {
            popupWindowManager = PopupWindowManager(this, R.layout.popup_sreach_layout, true, 0)
            popupWindowManager!!.setOnClickListener(R.id.pop_person) {
                type = 1
                search_role_tv.text = getString(R.string.fac_person)
                search_list.adapter = personListAdapter
                popupWindowManager!!.dismiss()
            }
            popupWindowManager!!.setOnClickListener(R.id.pop_company) {
                type = 2
                search_role_tv.text = getString(R.string.fac_company)
                search_list.adapter = companyAdapter
                popupWindowManager!!.dismiss()
            }
            popupWindowManager!!.setOnClickListener(R.id.pop_team) {
                type = 3
                search_role_tv.text = getString(R.string.fac_team)
                search_list.adapter = teamAdapter
                popupWindowManager!!.dismiss()
            }
        }
        // Shown on every call, anchored on the role label with offsets 20 and 20; the background
        // alpha is set to 1f, which is full opacity.
        popupWindowManager!!.showPop(true, search_role_tv, 20, 20)
        AppUtils.setBgAlpha(this, 1f)
    }


    // Reuses the same popup layout but hides its first section and shows the market section; the
    // two options set type to 5 or 4 and the label, without changing the list adapter.
    private fun showMarketPopupWindow(){
        if (popupWindowManager == null) {
            popupWindowManager = PopupWindowManager(this, R.layout.popup_sreach_layout, true, 0)
            (popupWindowManager!!.getView(R.id.fac_pop_layout) as LinearLayout).visibility = View.GONE
            (popupWindowManager!!.getView(R.id.market_pop_layout) as LinearLayout).visibility = View.VISIBLE
            popupWindowManager!!.setOnClickListener(R.id.pop_whole) {
                type = 5
                search_role_tv.text = getString(R.string.whole)
                popupWindowManager!!.dismiss()
            }
            popupWindowManager!!.setOnClickListener(R.id.pop_job) {
                type = 4
                search_role_tv.text = getString(R.string.job)
                popupWindowManager!!.dismiss()
            }
        }
        popupWindowManager!!.showPop(true, search_role_tv, 20, 20)
        AppUtils.setBgAlpha(this, 1f)
    }

    override fun start() {
    }

    override fun personListResult(personListBean: PersonListBean) {
        // Only a success code changes the list: page 1 replaces the contents, and later pages
        // append. A toast appears when the adapter ends up empty.
        if (personListBean.code == Constants.code_success) {
            if (page == 1) {
                mdata.clear()
            }
            mdata.addAll(personListBean.data.list)
            personListAdapter.notifyDataSetChanged()
            if (personListAdapter.itemCount == 0) {
                ToastUtil.show(this, getString(R.string.no_data))
            }
        }
        // Both indicators are finished even on a failed code, so a pending refresh or load-more
        // never stays spinning.
        search_refreshLayout.finishRefresh()
        search_refreshLayout.finishLoadMore()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun companyListResult(companyListBean: CompanyListBean) {
        // Same flow as personListResult, applied to the company list and adapter.
        if (companyListBean.code == Constants.code_success) {
            if (page == 1) {
                mCompanyDates.clear()
            }
            mCompanyDates.addAll(companyListBean.data.list)
            companyAdapter.notifyDataSetChanged()
            if (companyAdapter.itemCount == 0) {
                ToastUtil.show(this, getString(R.string.no_data))
            }
        }
        search_refreshLayout.finishRefresh()
        search_refreshLayout.finishLoadMore()
    }

    override fun teamListResult(facTeamListBean: FacTeamListBean) {
        // Same flow as personListResult, applied to the team list and adapter.
        if (facTeamListBean.code == Constants.code_success) {
            if (page == 1) {
                mTeamDates.clear()
            }
            mTeamDates.addAll(facTeamListBean.data.list)
            teamAdapter.notifyDataSetChanged()
            if (teamAdapter.itemCount == 0) {
                ToastUtil.show(this, getString(R.string.no_data))
            }
        }
        search_refreshLayout.finishRefresh()
        search_refreshLayout.finishLoadMore()
    }

    override fun onItemClick(obj: Any?, position: Int) {
        // The position indexes the list chosen by type; for example, type 2 with position 3 reads
        // mCompanyDates[3], while types 3, 4 and 5 all read mTeamDates.
        when (type) {
            1 -> codeUserId = mdata[position].codeUserId
            2 -> codeUserId = mCompanyDates[position].codeUserId
            else -> codeUserId = mTeamDates[position].codeUserId
        }
        // Opens the web screen with the id appended to a fixed page address and an empty second
        // argument.
        ActivityUtil.startWebActivity(this, "https://a.api.example#/servicePerson?id=" + codeUserId, "")
    }
}
