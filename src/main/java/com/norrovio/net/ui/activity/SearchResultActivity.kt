/*
 * Shows search results for one of three kinds of listing, chosen by the launching intent's "type"
 * extra (1 person, 2 company, 3 team), and lets the user narrow them by region, by a job or field
 * filter and by a daily wage or size filter. The activity is the view for five presenters: the
 * person, company and team presenters return result pages, while the position and dictionary
 * presenters supply the options that the filter popups show. Filter state lives in fields such as
 * provinceCode, cityCode, occupationDictId, minMoney, skillsIds and the people bounds, and every
 * filter commit, text edit and pull-to-refresh sets page to 1 and calls loadData, which sends the
 * fields that belong to the current type. Result callbacks replace the list on page 1 and append
 * to it on later pages, and showError steps page back after a failure. Each popup is built the
 * first time it opens and reused after that, and changeJt highlights the tab whose popup is open.
 */
package com.norrovio.net.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.CompanyListContract
import com.norrovio.net.mvp.contract.DictListContract
import com.norrovio.net.mvp.contract.PersonListContract
import com.norrovio.net.mvp.contract.PositionListContract
import com.norrovio.net.mvp.contract.TeamListContract
import com.norrovio.net.mvp.model.bean.CompanyListBean
import com.norrovio.net.mvp.model.bean.DictListBean
import com.norrovio.net.mvp.model.bean.FacTeamListBean
import com.norrovio.net.mvp.model.bean.PersonListBean
import com.norrovio.net.mvp.model.bean.PositionListBean
import com.norrovio.net.mvp.model.bean.ProvinceBean
import com.norrovio.net.mvp.presenter.CompanyListPresenter
import com.norrovio.net.mvp.presenter.DictListPresenter
import com.norrovio.net.mvp.presenter.PersonListPresenter
import com.norrovio.net.mvp.presenter.PositionListPresenter
import com.norrovio.net.mvp.presenter.TeamListPresenter
import com.norrovio.net.ui.adapter.CityAdapter
import com.norrovio.net.ui.adapter.CompanyListAdapter
import com.norrovio.net.ui.adapter.PersonListAdapter
import com.norrovio.net.ui.adapter.PositionAdapter
import com.norrovio.net.ui.adapter.PositionRenAdapter
import com.norrovio.net.ui.adapter.ProvinceAdapter
import com.norrovio.net.ui.adapter.ScaleAdapter
import com.norrovio.net.ui.adapter.TeamListAdapter
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.CityManager
import com.norrovio.net.view.OnChangeListener
import com.norrovio.net.view.PopupWindowManager
import com.norrovio.net.view.RangeSelectionView
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Implements five presenter view contracts, and all their callbacks update this one screen;
 * loadData only ever asks the presenter that matches type for a result page.
 */
class SearchResultActivity : BaseActivity(), PersonListContract.View,
    PositionListContract.View, CompanyListContract.View, TeamListContract.View,
    DictListContract.View {
    /**
     * Each presenter is created on first use, which is its attachView call in initData, so all
     * five are attached before any request goes out.
     */
    private val positionListPresenter by lazy { PositionListPresenter() }
    private val companyListPresenter by lazy { CompanyListPresenter() }
    private val dictListPresenter by lazy { DictListPresenter() }
    private val teamListPresenter by lazy { TeamListPresenter() }
    private val personListPresenter by lazy { PersonListPresenter() }
    /**
     * Rows of the person list; this list is handed to PersonListAdapter, and personListResult
     * clears or extends it before notifying the adapter.
     */
    private val data = ArrayList<PersonListBean.PersonInfo>()
    /**
     * Options for the size popup: for type 3 initView fills it with fixed people ranges, for type
     * 2 dictListResult fills it from the second dictionary request, and for type 1 it stays empty.
     */
    private val mScaleData = ArrayList<DictListBean.DictBean>()     //规模
    /**
     * Options for the multi-select field popup, filled by the first dictionary response;
     * showFavDialog reads ids from it at the positions favAdapter has marked.
     */
    private val mData = ArrayList<DictListBean.DictBean>()     //擅长领域
    /**
     * Province and city lists stay null until showDialog first runs; after that mCityData holds
     * the children of the province last tapped, or of the first province before any tap.
     */
    private var mAddressData: ArrayList<ProvinceBean.ProvinceInfo>? = null
    private var mCityData: ArrayList<ProvinceBean.CityInfo>? = null
    private var mCompanyDates = ArrayList<CompanyListBean.CompanyInfo>()
    private var mTeamDates = ArrayList<FacTeamListBean.TeamInfo>()
    private var adapter: ProvinceAdapter? = null     //省
    private var cityAdapter: CityAdapter? = null      //市
    private var positionAdapter: PositionAdapter? = null     //岗位分类
    private var positionRenAdapter: PositionRenAdapter? = null     //中间岗位
    private var popupWindowManager: PopupWindowManager? = null
    private var teamAdapter: TeamListAdapter? = null        //施工队
    private var companyAdapter: CompanyListAdapter? = null    //施工企业
    private var scaleAdapter: ScaleAdapter? = null       //规模
    private var favAdapter: ScaleAdapter? = null       //擅长领域
    private var personListAdapter: PersonListAdapter? = null     //劳务人
    /**
     * Region filter values sent with every request; both start empty, cityCode is set by a city
     * tap and provinceCode only by a province tap, so choosing a city from the first province as
     * shown at the start leaves provinceCode empty.
     */
    var cityCode = ""
    var provinceCode = ""

    //岗位筛选
    private var mPositionRenData: ArrayList<PositionListBean.PositionChildrenInfo>? = null
    /**
     * Job categories and their children for the job popup, copied from mPositionListData when that
     * popup is first built.
     */
    private var mPositionData: ArrayList<PositionListBean.PositionInfo>? = null
    /**
     * Selected child job id, sent only for type 1; it stays empty until a child job is picked.
     */
    private var occupationDictId = ""
    /**
     * Wage bounds from the range slider, sent only for type 1; they stay empty until a cursor
     * moves.
     */
    private var minMoney = ""
    private var maxMoney = ""
    /**
     * Comma-joined ids of the chosen fields, sent for types 2 and 3 and rebuilt on each commit of
     * the field popup.
     */
    private var skillsIds = ""
    private var teamScaleDictIdName = ""
    /**
     * Size id picked in the size popup for type 2; minPeople and maxPeople are the type 3
     * counterpart, taken from the fixed range rows.
     */
    private var scaleDictId = ""
    private var minPeople = ""
    private var maxPeople = ""
    /**
     * Switches from 1 to 2 once the first dictionary response has arrived for type 2, so that the
     * next response goes to mScaleData instead of mData.
     */
    private var dictType = 1 //1 擅长领域 2 规模
    private var content = ""
    private var selectedId = ""
    private var type = 1 //1劳务人2施工企业3施工队
    /**
     * Page asked for by the next loadData; every new search sets it to 1, load-more raises it by
     * one and showError steps it back.
     */
    private var page = 1
    /**
     * Bounds shown in the wage popup's label; they start at the same 10 and 1000 that the popup's
     * reset button puts back on the range view.
     */
    var startNumber = "10"
    var endNumber = "1000"
    /**
     * Job tree from positionListResult; null until that request succeeds.
     */
    private var mPositionListData: PositionListBean.PositionBean? = null
    /**
     * Popup managers stay null until their popup first opens; after that the same popup is shown
     * again.
     */
    private var dayWindowManager: PopupWindowManager? = null
    private var positionWindowManager: PopupWindowManager? = null   //岗位筛选
    private var scaleWindowManager: PopupWindowManager? = null   //规模筛选
    private var favWindowManager: PopupWindowManager? = null

    override fun layoutId() = R.layout.activity_search_result

    override fun start() {

    }

    /**
     * Attaches every presenter before sending any request so results can reach this view, asks for
     * the job tree and the first dictionary list, then reads the launch extras; initView reads the
     * type and content set here.
     */
    override fun initData() {
        companyListPresenter.attachView(this)
        teamListPresenter.attachView(this)
        dictListPresenter.attachView(this)
        positionListPresenter.attachView(this)
        personListPresenter.attachView(this)

        positionListPresenter.positionList()
        dictListPresenter.dictList("39")
        type = intent.getIntExtra("type", 1)
        // The launching intent must carry a "content" string; the !! throws if it is absent.
        content = intent.getStringExtra("content")!!


    }

    override fun initView() {
        // The search text is set before the text watcher is added further down, so this does not
        // start a load; the loadData call at the end of initView makes the first request.
        findViewById<EditText>(R.id.search_result_edit).setText(content)
        // The type picks the adapter attached to result_list, the role icon and, for types 2 and
        // 3, the labels of the job and wage tabs; only the adapter chosen here is ever non-null,
        // and the result callbacks test that adapter's item count.
        if (type == 1) {
            findViewById<ImageView>(R.id.search_role_iv).setImageResource(R.mipmap.fac_person_icon)
            personListAdapter = PersonListAdapter(this, data)
            findViewById<RecyclerView>(R.id.result_list).adapter = personListAdapter
            personListAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    // Tapping a row opens a web page for that person, with its codeUserId appended
                    // as the id parameter; the company and team branches below do the same with
                    // their own page.
                    selectedId = data.get(position).codeUserId
                    ActivityUtil.startWebActivity(
                        this@SearchResultActivity,
                        "https://h5.service.example#/servicePerson?id=" + selectedId,
                        ""
                    )

                }

            })
        } else if (type == 2) {
            findViewById<ImageView>(R.id.search_role_iv).setImageResource(R.mipmap.fac_company_icon)
            findViewById<TextView>(R.id.result_job_tv).setText(getString(R.string.fac_fav))

            findViewById<TextView>(R.id.result_wages_tv).setText(getString(R.string.fac_scale))

            companyAdapter = CompanyListAdapter(this, mCompanyDates)
            findViewById<RecyclerView>(R.id.result_list).adapter = companyAdapter
            companyAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    selectedId = mCompanyDates.get(position).codeUserId
                    ActivityUtil.startWebActivity(
                        this@SearchResultActivity,
                        "https://h5.service.example#/serviceCompany?id=" + selectedId,
                        ""
                    )
                }

            })
        } else {
            findViewById<ImageView>(R.id.search_role_iv).setImageResource(R.mipmap.fac_team_icon)
            findViewById<TextView>(R.id.result_job_tv).setText(getString(R.string.fac_fav))
            findViewById<TextView>(R.id.result_wages_tv).setText(getString(R.string.team_scale))
            teamAdapter = TeamListAdapter(this, mTeamDates)
            findViewById<RecyclerView>(R.id.result_list).adapter = teamAdapter
            // 团队规模选项
            mScaleData.add(DictListBean.DictBean("", "", "", "全部", "", "", "", "", ""))
            // Along with the all-empty first row above, these fixed rows let type 3's size popup
            // work without a dictionary request; picking the first row sets both people bounds to
            // empty strings.
            mScaleData.add(DictListBean.DictBean("", "", "", "0-3人", "", "", "", "0", "3"))
            mScaleData.add(DictListBean.DictBean("", "", "", "3-5人", "", "", "", "3", "5"))
            mScaleData.add(DictListBean.DictBean("", "", "", "5-7人", "", "", "", "5", "7"))
            mScaleData.add(DictListBean.DictBean("", "", "", "7-9人", "", "", "", "7", "9"))
            mScaleData.add(DictListBean.DictBean("", "", "", "10人以上", "", "", "", "10", ""))

            teamAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    selectedId = mTeamDates.get(position).codeUserId
                    ActivityUtil.startWebActivity(
                        this@SearchResultActivity,
                        "https://h5.service.example#/serviceTeam?id=" + selectedId,
                        ""
                    )

                }

            })
        }
        findViewById<EditText>(R.id.search_result_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every text change reloads the list from page 1 with the current filters.
            override fun afterTextChanged(s: Editable?) {
                page = 1
                loadData()
            }

        })
        // The region tab highlights itself with changeJt(0) before its popup opens; each popup's
        // dismiss listener later calls changeJt(-1), which clears every highlight.
        findViewById<LinearLayout>(R.id.result_address).setOnClickListener {
            changeJt(0)
            showDialog()
        }
        findViewById<ImageView>(R.id.search_back).setOnClickListener {
            finish()
        }
        // The third tab opens the wage range popup for persons and the size popup for companies
        // and teams; here changeJt(2) runs after the popup is shown, and the job tab below does
        // the same with index 1.
        findViewById<LinearLayout>(R.id.result_wages).setOnClickListener {
            if (type == 1) {
                showDayDialog()
            } else {
                showScaleDialog()
            }
            changeJt(2)
        }
        findViewById<LinearLayout>(R.id.result_job).setOnClickListener {
            if (type == 1) {
                showPositionDialog()
            } else {
                showFavDialog()
            }
            changeJt(1)

        }
        findViewById<RecyclerView>(R.id.result_list).apply {
            layoutManager = LinearLayoutManager(this@SearchResultActivity)
        }
        // Pull-to-refresh restarts at page 1 and load-more asks for the next page; the result
        // callbacks choose between replacing and appending by page alone.
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    page = 1
                    loadData()
                }
            })
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    page = page + 1
                    loadData()
                }
            })
        // Tapping the refresh layout itself also opens the region popup, just as the region tab
        // does.
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).setOnClickListener {
            changeJt(0)
            showDialog()
        }
        findViewById<MaterialHeader>(R.id.result_head).setColorSchemeResources(R.color.color_FF3B3B)
        // First load, with the launch text and empty filters.
        loadData()
    }

    // 加载数据
    private fun loadData() {
        // Each type sends its own filter set with a fixed page size of 10: persons send region,
        // job id and wage bounds, companies send region, field ids and size id, and teams send
        // region, field ids and the people bounds. The query is read from the edit box each time,
        // not from content, so edits take effect.
        if (type == 1) {
            personListPresenter.personList(
                null,
                findViewById<EditText>(R.id.search_result_edit).text.toString(),
                provinceCode,
                cityCode, occupationDictId, minMoney, maxMoney, page, 10
            )
        } else if (type == 2) {
            companyListPresenter.companyList(
                null,
                findViewById<EditText>(R.id.search_result_edit).text.toString(),
                provinceCode,
                cityCode, skillsIds, scaleDictId, page, 10
            )
        } else {
            teamListPresenter.teamList(
                findViewById<EditText>(R.id.search_result_edit).text.toString(),
                provinceCode,
                cityCode, skillsIds, teamScaleDictIdName, minPeople, maxPeople, page, 10
            )
        }
    }

    /**
     * On success, page 1 replaces the rows and later pages are appended; a failure code leaves the
     * rows as they were. Either way the empty view replaces the list when the adapter has no rows.
     * For example, a load-more for page 3 that returns 10 rows grows a 20-row list to 30.
     */
    override fun personListResult(personListBean: PersonListBean) {
        if (personListBean.code == Constants.code_success) {
            Log.e("====", "page=page")
            if (page == 1) {
                data.clear()
            }
            data.addAll(personListBean.data.list)
            personListAdapter?.notifyDataSetChanged()
        }
        if (personListAdapter?.itemCount == 0) {
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).visibility = View.VISIBLE
        }

        // Both finish calls run every time because this callback ends a refresh and a load-more
        // alike.
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).finishLoadMore()
    }

    /**
     * A failure shows the server message; on success the tree is kept for showPositionDialog,
     * which reads it only when it first builds its popup.
     */
    override fun positionListResult(positionListBean: PositionListBean) {
        if (positionListBean.code != Constants.code_success) {
            ToastUtil.show(this, positionListBean.message)
        } else {
            mPositionListData = positionListBean.data
        }
    }

    /**
     * Same replace-or-append rule and empty-view switch as personListResult, applied to
     * mCompanyDates and companyAdapter.
     */
    override fun companyListResult(companyListBean: CompanyListBean) {
        if (companyListBean.code == Constants.code_success) {
            if (page == 1) {
                mCompanyDates.clear()
            }
            mCompanyDates.addAll(companyListBean.data.list)
            companyAdapter?.notifyDataSetChanged()
        }
        if (companyAdapter?.itemCount == 0) {
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).visibility = View.VISIBLE
        }

        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).finishLoadMore()
    }

    /**
     * Same rule again, applied to mTeamDates and teamAdapter.
     */
    override fun teamListResult(facTeamListBean: FacTeamListBean) {
        if (facTeamListBean.code == Constants.code_success) {
            if (page == 1) {
                mTeamDates.clear()
            }
            mTeamDates.addAll(facTeamListBean.data.list)
            teamAdapter?.notifyDataSetChanged()
        }
        if (teamAdapter?.itemCount == 0) {
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).visibility = View.VISIBLE
        }
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).finishLoadMore()
    }

    /**
     * Handles the two dictionary requests in turn: the first response (dictType 1) fills the field
     * list and, for type 2 only, asks for the "86" list and sets dictType to 2, so that the second
     * response fills mScaleData. For types 1 and 3 dictType stays 1 and only the field list is
     * filled. Failure responses change nothing.
     */
    override fun dictListResult(dictListBean: DictListBean) {
        if (dictListBean.code == Constants.code_success) {
            if (dictType == 1) {
                mData.addAll(dictListBean.data)
                if (type == 2) {
                    dictListPresenter.dictList("86")
                    dictType = 2
                }
            } else {
                mScaleData.addAll(dictListBean.data)
            }
        }
    }

    /**
     * 地区选择弹框
     */
    private fun showDialog() {
        // Built once: the province list comes from CityManager and the city list starts with the
        // first province's children, so getCityData must return at least one province. Later calls
        // just show the same popup again, with its adapters and selected positions.
        if (popupWindowManager == null) {
            popupWindowManager = PopupWindowManager(this, R.layout.pop_provice_list, true)
            mAddressData = ArrayList()
            mCityData = ArrayList()
            mAddressData?.addAll(CityManager.getInstance().getCityData())
            mCityData?.addAll(mAddressData!!.get(0).children)
            adapter = ProvinceAdapter(this, mAddressData!!)     //省
            cityAdapter = CityAdapter(this, mCityData!!)     //市
            val provinceRecyclerView =
                popupWindowManager?.getView(R.id.provice_list) as RecyclerView
            val cityRecyclerView =
                popupWindowManager?.getView(R.id.city_list) as RecyclerView
            provinceRecyclerView.setAdapter(adapter)
            provinceRecyclerView.setLayoutManager(
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            cityRecyclerView.setAdapter(cityAdapter)
            cityRecyclerView.setLayoutManager(
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            adapter!!.setPosition(0)
            adapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    // A province tap only records provinceCode and swaps the city column to that
                    // province's children; no request is sent until a city is chosen.
                    provinceCode = mAddressData!!.get(position).value
                    adapter!!.setPosition(position)
                    mCityData!!.clear()
                    mCityData!!.addAll(mAddressData!!.get(position).children)
                    cityAdapter!!.notifyDataSetChanged()
                }
            })

            cityAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    // A city tap applies the region filter: it records cityCode, reloads from page
                    // 1, shows the city label on the region tab and closes the popup.
                    cityCode = (mCityData!!.get(position).value)
                    cityAdapter!!.setPosition(position)
                    page = 1
                    loadData()
                    findViewById<TextView>(R.id.result_address_tv).text =
                        mCityData!!.get(position).label
                    popupWindowManager?.dismiss()
                }
            })
            // Tapping bottom_view closes the popup without changing any filter.
            popupWindowManager?.setOnClickListener(R.id.bottom_view,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        popupWindowManager?.dismiss()
                    }

                })
            // However the popup closes, the tab highlight is reset.
            popupWindowManager?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }

            })
        }
        popupWindowManager?.showPopFull(findViewById(R.id.fac_person_layout), 0, 0)
    }

    /**
     * 日薪范围选择弹框
     */
    private fun showDayDialog() {
        // Built once with setDark(false); the cursor callbacks write straight into minMoney and
        // maxMoney, so a moved cursor counts even if the popup closes without a commit, and the
        // next load from any source sends it.
        if (dayWindowManager == null) {
            dayWindowManager = PopupWindowManager(this, R.layout.popup_day_layout, true, true)
            dayWindowManager?.setDark(false)
            val rangeSelectionView =
                dayWindowManager?.getView(R.id.range_select) as RangeSelectionView //日薪范围设置
            rangeSelectionView.setOnChangeListener(object : OnChangeListener {
                override fun leftCursor(resultValue: String) {
                    minMoney = resultValue
                    startNumber = resultValue
                    // The label joins both bounds; for example, moving the left cursor to 200 with
                    // the right one untouched shows ￥200~￥1000.
                    dayWindowManager?.setText(R.id.day_range_tv, "￥$startNumber~￥$endNumber")
                }

                override fun rightCursor(resultValue: String) {
                    maxMoney = resultValue
                    endNumber = resultValue
                    dayWindowManager?.setText(R.id.day_range_tv, "￥$startNumber~￥$endNumber")
                }

            })
            dayWindowManager?.setOnClickListener(R.id.day_reset, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reset moves the range view's ends to the same 10 and 1000 that startNumber
                    // and endNumber start from.
                    rangeSelectionView.startNum = 10f
                    rangeSelectionView.endNum = 1000f
                }

            })
            dayWindowManager?.setOnClickListener(R.id.day_commit, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Commit sends the bounds the cursor callbacks have already stored, starting
                    // again at page 1.
                    page = 1
                    loadData()
                    dayWindowManager?.dismiss()
                }

            })
            dayWindowManager?.setOnClickListener(R.id.bottom_view,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dayWindowManager?.dismiss()
                    }
                })
            dayWindowManager?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }
            })
        }
        dayWindowManager?.showPopFull(findViewById(R.id.fac_person_layout), 0, 0)
    }

    /**
     * 岗位筛选
     */
    private fun showPositionDialog() {
        // Reuses the two-column region layout, with categories in the left list and their children
        // in the right one. The lists are copied from mPositionListData only when the popup is
        // first built, so if the job tree has not arrived by then both columns start empty.
        if (positionWindowManager == null) {
            positionWindowManager = PopupWindowManager(this, R.layout.pop_provice_list, true)
            mPositionData = ArrayList()
            mPositionRenData = ArrayList()
            if (mPositionListData != null) {
                mPositionData?.addAll(mPositionListData!!.list)
                mPositionRenData?.addAll(mPositionData!!.get(0).children)
            }
            positionAdapter = PositionAdapter(this, mPositionData!!)     //岗位分类
            positionRenAdapter = PositionRenAdapter(this, mPositionRenData!!)     //中间岗位
            val positionRecyclerView =
                positionWindowManager?.getView(R.id.provice_list) as RecyclerView
            val positionRenRecyclerView =
                positionWindowManager?.getView(R.id.city_list) as RecyclerView
            positionRecyclerView.setAdapter(positionAdapter)
            positionRecyclerView.setLayoutManager(
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            positionRenRecyclerView.setAdapter(positionRenAdapter)
            positionRenRecyclerView.setLayoutManager(
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            positionAdapter!!.setPosition(0)
            positionAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    // A category tap only refills the right column; the filter changes only when a
                    // child is picked.
                    positionAdapter!!.setPosition(position)
                    mPositionRenData!!.clear()
                    mPositionRenData!!.addAll(mPositionData!!.get(position).children)
                    positionRenAdapter!!.notifyDataSetChanged()
                }
            })

            positionRenAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    // A null or empty id is stored as an empty string before the reload from page
                    // 1, and the child's name then replaces the job tab's label.
                    occupationDictId = (mPositionRenData!!.get(position).id)
                    if (TextUtils.isEmpty(occupationDictId)) {
                        occupationDictId = ""
                    }
                    positionRenAdapter!!.setPosition(position)
                    page = 1
                    loadData()
                    findViewById<TextView>(R.id.result_job_tv).text =
                        mPositionRenData!!.get(position).name
                    positionWindowManager?.dismiss()
                }
            })
            positionWindowManager?.setOnClickListener(R.id.bottom_view,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        positionWindowManager?.dismiss()
                    }

                })
            positionWindowManager?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }
            })
        }
        positionWindowManager?.showPopFull(findViewById(R.id.fac_person_layout), 0, 0)
    }

    /**
     * 擅长领域筛选
     */
    private fun showFavDialog() {
        // Multi-select grid of four columns over mData; taps only mark positions in favAdapter,
        // and skillsIds changes only on commit.
        if (favWindowManager == null) {
            favWindowManager = PopupWindowManager(this, R.layout.popup_scale_layout, true, true)
            favWindowManager?.setDark(false)
            val favRecyclerView = favWindowManager?.getView(R.id.scale_list) as RecyclerView
            favAdapter = ScaleAdapter(this, mData, true)
            favRecyclerView.setAdapter(favAdapter)
            favRecyclerView.layoutManager = GridLayoutManager(this, 4)

            favWindowManager?.setOnClickListener(R.id.scale_reset, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reset clears the marks in the grid; skillsIds keeps its value until the next
                    // commit.
                    favAdapter!!.clearPosition()
                }
            })
            favWindowManager?.setOnClickListener(R.id.scale_commit, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Commit joins the ids of the marked rows with commas, in the order
                    // getPositions returns them; for example, ids 12 and 30 give "12,30", and with
                    // nothing marked skillsIds becomes empty. It then reloads from page 1.
                    val buffer = StringBuffer()
                    for (position in favAdapter!!.getPositions()) {
                        if (!TextUtils.isEmpty(buffer.toString())) {
                            buffer.append(",")
                        }
                        buffer.append(mData.get(position).id)
                    }
                    skillsIds = buffer.toString()
                    page = 1
                    loadData()
                    favWindowManager?.dismiss()
                }

            })
            favAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    favAdapter!!.addPosition(position)
                }
            })
            favWindowManager?.setOnClickListener(R.id.bottom_view,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        favWindowManager?.dismiss()
                    }
                })
            favWindowManager?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }
            })
        }
        favWindowManager?.showPopFull(findViewById(R.id.fac_person_layout), 0, 0)
    }

    /**
     * 规模筛选
     */
    private fun showScaleDialog() {
        // Same grid layout over mScaleData, but here the row tap itself writes the filter:
        // scaleDictId for companies, minPeople and maxPeople for teams. Commit then just reloads
        // from page 1 and closes the popup.
        if (scaleWindowManager == null) {
            scaleWindowManager = PopupWindowManager(this, R.layout.popup_scale_layout, true, true)
            scaleWindowManager?.setDark(false)
            val scaleRecyclerView = scaleWindowManager?.getView(R.id.scale_list) as RecyclerView
            scaleAdapter = ScaleAdapter(this, mScaleData)
            scaleRecyclerView.setAdapter(scaleAdapter)
            scaleRecyclerView.layoutManager = GridLayoutManager(this, 4)

            scaleWindowManager?.setOnClickListener(R.id.scale_reset, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reset clears the marks only; the stored size values stay until another row
                    // is tapped.
                    scaleAdapter!!.clearPosition()
                }
            })
            scaleWindowManager?.setOnClickListener(R.id.scale_commit, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    page = 1
                    loadData()
                    scaleWindowManager?.dismiss()
                }

            })
            scaleAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    if (type == 2) {
                        scaleDictId = mScaleData.get(position).id
                    } else {
                        minPeople = mScaleData.get(position).minPeople
                        maxPeople = mScaleData.get(position).maxPeople
                    }
                    scaleAdapter!!.addPosition(position)
                }
            })
            scaleWindowManager?.setOnClickListener(R.id.bottom_view,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        scaleWindowManager?.dismiss()
                    }
                })
            scaleWindowManager?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }
            })
        }
        scaleWindowManager?.showPopFull(findViewById(R.id.fac_person_layout), 0, 0)
    }

    /**
     * Sets every tab arrow to down and every tab label to color_333333, then marks the tab for
     * index 0 (region), 1 (job or field) or 2 (wage or size) with the up arrow and color_FF3B3B.
     * Any other index, such as the -1 passed on dismiss, leaves all tabs reset.
     */
    private fun changeJt(index: Int) {
        findViewById<ImageView>(R.id.result_address_iv).setImageResource(R.mipmap.down)
        findViewById<ImageView>(R.id.result_job_iv).setImageResource(R.mipmap.down)
        findViewById<ImageView>(R.id.result_wages_iv).setImageResource(R.mipmap.down)
        findViewById<TextView>(R.id.result_address_tv).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.result_job_tv).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.result_wages_tv).setTextColor(resources.getColor(R.color.color_333333))
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.result_address_iv).setImageResource(R.mipmap.up)
                findViewById<TextView>(R.id.result_address_tv).setTextColor(
                    resources.getColor(
                        R.color.color_FF3B3B
                    )
                )
            }
            1 -> {
                findViewById<ImageView>(R.id.result_job_iv).setImageResource(R.mipmap.up)
                findViewById<TextView>(R.id.result_job_tv).setTextColor(
                    resources.getColor(
                        R.color.color_FF3B3B
                    )
                )
            }
            2 -> {
                findViewById<ImageView>(R.id.result_wages_iv).setImageResource(R.mipmap.up)
                findViewById<TextView>(R.id.result_wages_tv).setTextColor(
                    resources.getColor(
                        R.color.color_FF3B3B
                    )
                )
            }
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    // A failed load-more gives its page back, so the next load-more asks for that page again, and
    // both indicators stop as after a result.
    override fun showError(errorMsg: String, errorCode: Int) {
        if (page > 1) page = page - 1
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.result_refreshLayout).finishLoadMore()
    }

}
