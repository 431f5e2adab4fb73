/*
 * Abstract base fragment for a paged list screen with pull-to-refresh, load-more and a
 * province/city picker popup. Subclasses implement initData, which the base calls after the
 * activity is created, on refresh with page reset to 1, on load-more with page increased, and
 * after a city is picked. Subclasses read the page, limit, number range and region codes through
 * the accessor functions. The picker popup and its two adapters are built on first open and reused
 * after that.
 */
package com.norrovio.net.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.ProvinceBean
import com.norrovio.net.ui.adapter.CityAdapter
import com.norrovio.net.ui.adapter.ProvinceAdapter
import com.norrovio.net.utils.manager.CityManager
import com.norrovio.net.view.PopupWindowManager
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList

abstract class BaseFacFragment : Fragment() {
    /**
     * Both codes keep their initial values until the picker sets them: provinceCode on a province
     * tap, cityCode on a city tap.
     */
    private var cityCode = ""
    private var provinceCode = ""
    /**
     * Refresh and a city pick set page back to 1, and load-more adds 1, so two load-mores after a
     * refresh request page 3; limit has no setter here.
     */
    private var page: Int = 1
    private var limit: Int = 10
    /**
     * Subclasses can change these range strings through the setters; nothing in this class reads
     * them.
     */
    private var startNumber: String = "10"
    private var endNumber: String = "1000"
    // Accessors as functions: the subclasses call these.
    fun getCityCode() = cityCode
    fun getProvinceCode() = provinceCode
    fun getPage() = page
    fun setPage(page: Int) { this.page = page }
    fun getLimit() = limit
    fun getStartNumber() = startNumber
    fun setStartNumber(startNumber: String) { this.startNumber = startNumber }
    fun getEndNumber() = endNumber
    fun setEndNumber(endNumber: String) { this.endNumber = endNumber }
    /**
     * These stay null until showDialog first runs.
     */
    var popupWindowManager: PopupWindowManager? = null
    /**
     * mCityData is the same list instance that cityAdapter displays, so it is cleared and refilled
     * in place, never replaced.
     */
    var mAddressData: ArrayList<ProvinceBean.ProvinceInfo>? = null
    var mCityData: ArrayList<ProvinceBean.CityInfo>? = null
    var adapter: ProvinceAdapter? = null
    var cityAdapter: CityAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent and attachToRoot false, the root view is returned without being added
        // to the container.
        return inflater.inflate(R.layout.fragment_fac_list, null, false)
    }

    /**
     * initView runs before the first initData, so the layout manager and listeners are in place
     * before any loading starts; requireView() works here because onCreateView has already
     * returned a view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    open fun initView() {
        requireView().findViewById<RecyclerView>(R.id.fac_recyclerView).layoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout).setEnableLoadMore(
            true
        )
        // Pull-to-refresh starts again from the first page.
        requireView().findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout)
            .setOnRefreshListener(OnRefreshListener {
                page = 1
                initData()
            })
        // The page is increased before initData runs, so initData should read getPage() to get the
        // page to fetch.
        requireView().findViewById<SmartRefreshLayout>(R.id.fac_refreshLayout)
            .setOnLoadMoreListener(OnLoadMoreListener {
                page += 1
                initData()
            })
        // Highlights the address tab and then opens the picker; closing the picker clears the
        // highlight through the dismiss listener.
        requireView().findViewById<LinearLayout>(R.id.fac_all)
            .setOnClickListener(View.OnClickListener {
                changeJt(0)
                showDialog()
            })
        requireView().findViewById<MaterialHeader>(R.id.fac_head)
            .setColorSchemeResources(R.color.color_FF3B3B)
    }

    /**
     * 切换箭头与文字颜色
     * @param index 0地址，1职位 2薪资，其他值全部复位
     */
    fun changeJt(index: Int) {
        // Each call first resets all three arrows and labels, then highlights only the matching
        // tab, so -1 or any other index leaves every tab in its reset state.
        requireView().findViewById<ImageView>(R.id.fac_address_iv).setImageResource(R.mipmap.down)
        requireView().findViewById<ImageView>(R.id.fac_job_iv).setImageResource(R.mipmap.down)
        requireView().findViewById<ImageView>(R.id.fac_wages_iv).setImageResource(R.mipmap.down)
        requireView().findViewById<TextView>(R.id.fac_address_tv)
            .setTextColor(activity!!.resources.getColor(R.color.color_333333))
        requireView().findViewById<TextView>(R.id.fac_job_tv)
            .setTextColor(activity!!.resources.getColor(R.color.color_333333))
        requireView().findViewById<TextView>(R.id.fac_wages_tv)
            .setTextColor(activity!!.resources.getColor(R.color.color_333333))
        when (index) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.fac_address_iv)
                    .setImageResource(R.mipmap.up)
                requireView().findViewById<TextView>(R.id.fac_address_tv)
                    .setTextColor(activity!!.resources.getColor(R.color.color_FF3B3B))
            }
            1 -> {
                requireView().findViewById<ImageView>(R.id.fac_job_iv).setImageResource(R.mipmap.up)
                requireView().findViewById<TextView>(R.id.fac_job_tv)
                    .setTextColor(activity!!.resources.getColor(R.color.color_FF3B3B))
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.fac_wages_iv)
                    .setImageResource(R.mipmap.up)
                requireView().findViewById<TextView>(R.id.fac_wages_tv)
                    .setTextColor(activity!!.resources.getColor(R.color.color_FF3B3B))
            }
        }
    }

    // 省市选择弹窗只在首次打开时创建
    private fun showDialog() {
        if (popupWindowManager == null) {
            popupWindowManager =
                PopupWindowManager(activity!!, R.layout.pop_provice_list, true)
            mAddressData = ArrayList()
            mCityData = ArrayList()
            // The city data is copied into this fragment's own list, and the first province's
            // cities are the initial city list; if getCityData returns an empty list, index 0
            // throws.
            mAddressData!!.addAll(CityManager.getInstance().getCityData())
            mCityData!!.addAll(mAddressData!![0].children)
            adapter = ProvinceAdapter(activity!!, mAddressData!!)
            cityAdapter = CityAdapter(activity!!, mCityData!!)
            popupWindowManager!!.getView<RecyclerView>(R.id.provice_list).apply {
                // The qualified name is needed because inside apply, a bare adapter would refer to
                // the RecyclerView's own adapter.
                adapter = this@BaseFacFragment.adapter
                layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            }
            popupWindowManager!!.getView<RecyclerView>(R.id.city_list).apply {
                adapter = this@BaseFacFragment.cityAdapter
                layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            }
            // The first province is marked as selected to match the initial city list, but
            // provinceCode is not set until a province is tapped.
            adapter!!.setPosition(0)
            adapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    // A province tap stores its code, moves the selection and swaps that
                    // province's cities into the shared list.
                    provinceCode = mAddressData!![position].value
                    adapter!!.setPosition(position)
                    mCityData!!.clear()
                    mCityData!!.addAll(mAddressData!![position].children)
                    cityAdapter!!.notifyDataSetChanged()
                }
            })
            cityAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    // A city tap stores its code, reloads from page 1 and shows the city label on
                    // the address tab. It then closes the popup, and the dismiss listener resets
                    // the tab highlight.
                    cityCode = mCityData!![position].value
                    cityAdapter!!.setPosition(position)
                    page = 1
                    initData()
                    requireView().findViewById<TextView>(R.id.fac_address_tv).text =
                        mCityData!![position].label
                    popupWindowManager!!.dismiss()
                }
            })
            // Tapping the area below the lists closes the popup without changing the selection.
            popupWindowManager!!.setOnClickListener(R.id.bottom_view, View.OnClickListener {
                popupWindowManager!!.dismiss()
            })
            popupWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    changeJt(-1)
                }
            })
        }
        // Every call shows the popup anchored to the fac_all bar at offset 0,0, whether the popup
        // was just built or reused.
        popupWindowManager!!.showPopFull(requireView().findViewById<LinearLayout>(R.id.fac_all), 0, 0)
    }

    /**
     * Called from onActivityCreated, refresh, load-more and a city pick; it should read the
     * current paging and filter state from the accessors.
     */
    abstract fun initData()
}
