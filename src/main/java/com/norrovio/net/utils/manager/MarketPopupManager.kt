/*
 * Builds five filter popups and caches each one in its own field: province and city, position, fav
 * multi-select, fac choice, and a min/max count range. Each show method builds its
 * PopupWindowManager and adapters only on its first call. It wires item and button clicks to
 * forward choices to OnMarketListener, then shows the popup full over the given anchor view. The
 * lists and adapters live in fields shared between each show method and its click closures.
 * changeJt separately recolours a row of tab arrows and labels.
 */
package com.norrovio.net.utils.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrovio.net.R
import com.norrovio.net.mvp.model.bean.DictListBean
import com.norrovio.net.mvp.model.bean.PositionListBean
import com.norrovio.net.mvp.model.bean.ProvinceBean
import com.norrovio.net.ui.adapter.CityAdapter
import com.norrovio.net.ui.adapter.PositionAdapter
import com.norrovio.net.ui.adapter.PositionRenAdapter
import com.norrovio.net.ui.adapter.ProvinceAdapter
import com.norrovio.net.ui.adapter.ScaleAdapter
import com.norrovio.net.view.PopupWindowManager
import com.norrovio.net.view.recyclerview.adapter.OnItemClickListener

/**
 * One instance holds its popups across calls, so keep it alive as long as the screen that reuses
 * the filters.
 */
class MarketPopupManager {
    /**
     * Each manager field is null until its show method first runs; that null check is the only
     * thing that decides whether to build or reuse.
     */
    private var popupWindowManager: PopupWindowManager? = null
    private var positionWindowManager: PopupWindowManager? = null
    private var favWindowManager: PopupWindowManager? = null
    private var facWindowManager: PopupWindowManager? = null
    private var countWindowManager: PopupWindowManager? = null
    /**
     * These lists are the live backing data of the adapters below, so they are cleared and
     * refilled in place rather than replaced.
     */
    private var mAddressData: ArrayList<ProvinceBean.ProvinceInfo>? = null
    private var mPositionData: ArrayList<PositionListBean.PositionInfo>? = null
    private var mPositionRenData: ArrayList<PositionListBean.PositionChildrenInfo>? = null
    private var adapter: ProvinceAdapter? = null
    private var cityAdapter: CityAdapter? = null
    private var positionAdapter: PositionAdapter? = null
    private var positionRenAdapter: PositionRenAdapter? = null
    private var favAdapter: ScaleAdapter? = null
    private var facAdapter: ScaleAdapter? = null
    private var mCityData: ArrayList<ProvinceBean.CityInfo>? = null
    /**
     * Filled with the fac options only when the fac popup is first built.
     */
    private val mFacData: ArrayList<DictListBean.DictBean> = ArrayList()
    /**
     * The activity, listener and data of the first call are captured by the click handlers, so
     * later calls reuse them and only pass a new anchor view.
     */
    fun showProvincePopup(activity: Activity, view: View, onMarketListener: OnMarketListener, isReset: Boolean = false) {
        if (popupWindowManager == null) {
            popupWindowManager = PopupWindowManager(activity, R.layout.pop_provice_list, true)
            mAddressData = ArrayList()
            mCityData = ArrayList()
            // Copies the city data so the popup's lists can be edited without touching
            // CityManager's own list; the city column starts with the first province's children,
            // which matches setPosition(0) below.
            mAddressData!!.addAll(CityManager.getInstance().getCityData())
            mCityData!!.addAll(mAddressData!![0].children)
            adapter = ProvinceAdapter(activity, mAddressData!!)
            cityAdapter = CityAdapter(activity, mCityData!!)
            val proviceRecyclerView: RecyclerView = popupWindowManager!!.getView(R.id.provice_list)
            proviceRecyclerView.adapter = adapter
            proviceRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            val cityRecyclerView: RecyclerView = popupWindowManager!!.getView(R.id.city_list)
            cityRecyclerView.adapter = cityAdapter
            cityRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // Marks the first province as selected, in step with the city list loaded above.
            adapter!!.setPosition(0)
            // Tapping a province reloads the city column in place with that province's children
            // and reports the province value, while the popup stays open.
            adapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(`object`: Any?, position: Int) {
                    adapter!!.setPosition(position)
                    // Clearing and refilling the same list keeps cityAdapter bound to it, so
                    // notifyDataSetChanged is enough to redraw.
                    mCityData!!.clear()
                    mCityData!!.addAll(mAddressData!![position].children)
                    cityAdapter!!.notifyDataSetChanged()
                    onMarketListener.onProvinceSelectChangeListener(mAddressData!![position].value)
                }
            })
            // Picking a city reports its value and label, then closes the popup, which also fires
            // the dismiss callback below.
            cityAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(`object`: Any?, position: Int) {
                    cityAdapter!!.setPosition(position)
                    onMarketListener.onCitySelectChangeListener(mCityData!![position].value, mCityData!![position].label)
                    popupWindowManager!!.dismiss()
                }
            })
            // bottom_view closes the popup without reporting a selection.
            popupWindowManager!!.setOnClickListener(R.id.bottom_view, object : View.OnClickListener {
                override fun onClick(view: View) {
                    popupWindowManager!!.dismiss()
                }
            })
            // Runs whenever the popup closes, whether after a city pick or a bottom_view tap, so
            // the caller can reset its tab state in one place.
            popupWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    onMarketListener.onProvinceDismissListener()
                }
            })
        }
        // Runs on every call, including the first, after any one-time setup.
        popupWindowManager!!.showPopFull(view, 0, 0)
    }

    /**
     * Uses the same two-column layout as the province popup, with positions on the left and their
     * children on the right.
     */
    fun showPositionDialog(activity: Activity, view: View, onMarketListener: OnMarketListener, mData: PositionListBean.PositionBean?) {
        if (positionWindowManager == null) {
            positionWindowManager = PopupWindowManager(activity, R.layout.pop_provice_list, true)
            mPositionData = ArrayList()
            mPositionRenData = ArrayList()
            // With null data both lists stay empty, and the popup opens with no rows.
            if (mData != null) {
                mPositionData!!.addAll(mData.list)
                mPositionRenData!!.addAll(mPositionData!![0].children)
            }
            positionAdapter = PositionAdapter(activity, mPositionData!!)
            positionRenAdapter = PositionRenAdapter(activity, mPositionRenData!!)
            val proviceRecyclerView: RecyclerView = positionWindowManager!!.getView(R.id.provice_list)
            proviceRecyclerView.adapter = positionAdapter
            proviceRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            val cityRecyclerView: RecyclerView = positionWindowManager!!.getView(R.id.city_list)
            cityRecyclerView.adapter = positionRenAdapter
            cityRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // Unlike the province column, tapping a position only swaps the right column and sends
            // no callback.
            positionAdapter!!.setPosition(0)
            positionAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(`object`: Any?, position: Int) {
                    positionAdapter!!.setPosition(position)
                    mPositionRenData!!.clear()
                    mPositionRenData!!.addAll(mPositionData!![position].children)
                    positionRenAdapter!!.notifyDataSetChanged()
                }
            })
            positionRenAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(`object`: Any?, position: Int) {
                    // TextUtils.isEmpty is true for both null and "", so a child with no id is
                    // reported as an empty string, never null.
                    if (TextUtils.isEmpty(mPositionRenData!![position].id)) {
                        onMarketListener.onPositionSelectChangeListener("", mPositionRenData!![position].name)
                    } else {
                        onMarketListener.onPositionSelectChangeListener(mPositionRenData!![position].id, mPositionRenData!![position].name)
                    }
                    // Closing here fires onPositionDismissListener after the selection callback.
                    positionWindowManager!!.dismiss()
                }
            })
            positionWindowManager!!.setOnClickListener(R.id.bottom_view, object : View.OnClickListener {
                override fun onClick(view: View) {
                    positionWindowManager!!.dismiss()
                }
            })
            positionWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    onMarketListener.onPositionDismissListener()
                }
            })
        }
        positionWindowManager!!.showPopFull(view, 0, 0)
    }

    /**
     * mData is held by the adapter and the commit handler from the first call, so later lists
     * passed here are not shown.
     */
    fun showFavDialog(activity: Activity, view: View, onMarketListener: OnMarketListener, mData: ArrayList<DictListBean.DictBean>) {
        if (favWindowManager == null) {
            favWindowManager = PopupWindowManager(activity, R.layout.popup_scale_layout, true, true)
            favWindowManager!!.setDark(false)
            val recyclerView: RecyclerView = favWindowManager!!.getView(R.id.scale_list)
            favAdapter = ScaleAdapter(activity, mData, true)
            recyclerView.adapter = favAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 4)
            favWindowManager!!.setOnClickListener(R.id.scale_reset, object : View.OnClickListener {
                override fun onClick(view: View) {
                    favAdapter!!.clearPosition()
                }
            })
            favWindowManager!!.setOnClickListener(R.id.scale_commit, object : View.OnClickListener {
                override fun onClick(view: View) {
                    val stringBuffer = StringBuffer()
                    // Joins the ids of the selected entries with commas, in the order getPositions
                    // returns them, e.g. selected positions 0 and 2 with ids "3" and "7" give
                    // "3,7".
                    for (integer in favAdapter!!.getPositions()) {
                        if (!TextUtils.isEmpty(stringBuffer.toString())) {
                            stringBuffer.append(",")
                        }
                        stringBuffer.append(mData[integer].id)
                    }
                    // With nothing selected the listener gets an empty string.
                    onMarketListener.onFavCommitListener(stringBuffer.toString())
                    favWindowManager!!.dismiss()
                }
            })
            // Each tap passes the position to the adapter's selection, which the commit handler
            // reads back.
            favAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(`object`: Any?, position: Int) {
                    favAdapter!!.addPosition(position)
                }
            })
            favWindowManager!!.setOnClickListener(R.id.bottom_view, object : View.OnClickListener {
                override fun onClick(view: View) {
                    favWindowManager!!.dismiss()
                }
            })
            favWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    onMarketListener.onFavDismissListener()
                }
            })
        }
        favWindowManager!!.showPopFull(view, 0, 0)
    }

    /**
     * A fixed four-option chooser whose options are built here, not passed in.
     */
    fun showFacDialog(activity: Activity, view: View, onMarketListener: OnMarketListener) {
        if (facWindowManager == null) {
            facWindowManager = PopupWindowManager(activity, R.layout.popup_scale_layout, true, true)
            facWindowManager!!.setDark(false)
            val recyclerView: RecyclerView = facWindowManager!!.getView(R.id.scale_list)
            // Only the fourth constructor argument is filled; all the others are empty strings.
            mFacData.add(DictListBean.DictBean("", "", "", "全部", "", "", "", "", ""))
            mFacData.add(DictListBean.DictBean("", "", "", "不限", "", "", "", "", ""))
            mFacData.add(DictListBean.DictBean("", "", "", "企业", "", "", "", "", ""))
            mFacData.add(DictListBean.DictBean("", "", "", "团队", "", "", "", "", ""))
            facAdapter = ScaleAdapter(activity, mFacData)
            // Pre-selects the first option so a commit without any tap still reports it.
            facAdapter!!.addPosition(0)
            recyclerView.adapter = facAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 4)
            facWindowManager!!.setOnClickListener(R.id.scale_reset, object : View.OnClickListener {
                override fun onClick(view: View) {
                    facAdapter!!.clearPosition()
                }
            })
            facWindowManager!!.setOnClickListener(R.id.scale_commit, object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Only the first entry of getPositions is used, even if several are held.
                    if (facAdapter!!.getPositions().size > 0) {
                        onMarketListener.onFacCommitListener(mFacData[facAdapter!!.getPositions()[0]].value)
                    } else {
                        // After a reset leaves no selection, a fixed string is sent in place of an
                        // option value.
                        onMarketListener.onFacCommitListener("服务商")
                    }
                    facWindowManager!!.dismiss()
                }
            })
            facWindowManager!!.setOnClickListener(R.id.bottom_view, object : View.OnClickListener {
                override fun onClick(view: View) {
                    facWindowManager!!.dismiss()
                }
            })
            // Taps go through the same addPosition path as the fav popup.
            facAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(`object`: Any?, position: Int) {
                    facAdapter!!.addPosition(position)
                }
            })
            // Fires after commit, reset-and-close or a bottom_view tap.
            facWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    onMarketListener.onFacDismissListener()
                }
            })
        }
        facWindowManager!!.showPopFull(view, 0, 0)
    }

    /**
     * Collects a free-text minimum and maximum; no parsing or range check is done here.
     */
    fun showCountDialog(activity: Activity, view: View, onMarketListener: OnMarketListener) {
        if (countWindowManager == null) {
            countWindowManager = PopupWindowManager(activity, R.layout.popup_count_layout, true, true)
            countWindowManager!!.setDark(false)
            // Reset only empties the fields and keeps the popup open, so the user can retype
            // before committing.
            countWindowManager!!.setOnClickListener(R.id.count_reset, object : View.OnClickListener {
                override fun onClick(view: View) {
                    countWindowManager!!.setText(R.id.count_min_edit, "")
                    countWindowManager!!.setText(R.id.count_input_max, "")
                }
            })
            countWindowManager!!.setOnClickListener(R.id.count_commit, object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Both values are passed as raw text and may be empty, so the listener must
                    // handle "" and non-numeric input.
                    val minCount: String = (countWindowManager!!.getView(R.id.count_min_edit) as EditText).getText().toString()
                    val maxCount: String = (countWindowManager!!.getView(R.id.count_input_max) as EditText).getText().toString()
                    onMarketListener.onCountCommitListener(minCount, maxCount)
                    countWindowManager!!.dismiss()
                }
            })
            countWindowManager!!.setOnClickListener(R.id.bottom_view, object : View.OnClickListener {
                override fun onClick(view: View) {
                    countWindowManager!!.dismiss()
                }
            })
            countWindowManager!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    onMarketListener.onCountDismissListener()
                }
            })
        }
        // Clearing before each show means that reopening never shows the last typed range, even if
        // it was committed.
        countWindowManager!!.setText(R.id.count_min_edit, "")
        countWindowManager!!.setText(R.id.count_input_max, "")
        countWindowManager!!.showPopFull(view, 0, 0)
    }

    /**
     * One callback per popup for its choice and one for its dismissal; the dismiss callbacks fire
     * on every close, including after a commit.
     */
    interface OnMarketListener {
        fun onProvinceSelectChangeListener(provinceCode: String)
        fun onCitySelectChangeListener(cityCode: String, label: String)
        fun onPositionSelectChangeListener(positionId: String, positionName: String)
        fun onFavCommitListener(skillsIds: String)
        fun onFacCommitListener(limit: String)
        fun onCountCommitListener(min: String, max: String)
        fun onProvinceDismissListener()
        fun onPositionDismissListener()
        fun onFavDismissListener()
        fun onFacDismissListener()
        fun onCountDismissListener()
    }

    /**
     * Highlights the tab at index by giving it the up arrow and the accent colour, and gives the
     * down arrow and the plain colour to all others. For example, index 1 with three tabs marks
     * only the second one. An index outside both lists resets every tab.
     */
    fun changeJt(index: Int, mImageViews: ArrayList<ImageView>, mTextViews: ArrayList<TextView>, context: Context) {
        // Images and texts are walked in separate loops, so the two lists may differ in length and
        // each is matched by position.
        for (i in 0 until mImageViews.size) {
            if (i == index) {
                mImageViews[i].setImageResource(R.mipmap.up)
            } else {
                mImageViews[i].setImageResource(R.mipmap.down)
            }
        }

        // Colours are read from the context's resources on each call, so any Context with access
        // to these colour resources works.
        for (i in 0 until mTextViews.size) {
            if (i == index) {
                mTextViews[i].setTextColor(context.resources.getColor(R.color.color_FF3B3B))
            } else {
                mTextViews[i].setTextColor(context.resources.getColor(R.color.color_333333))
            }
        }
    }
}
