/*
 * Shows a reservation passed in the intent extras, lets the user type a number of days and pick an
 * end date, then submits the reservation through the presenter. initData must run before initView,
 * because the views read reservaEntity, which initData unpacks from the "data" extra. Typing a day
 * count recomputes duration and totalMoney on the entity, and the wheel popup writes workEndTime.
 * The commit button checks both values before showing a confirmation dialog, whose confirm action
 * calls addReserva. The presenter answers through addReservaResult, which closes the screen on the
 * success code or shows the returned message.
 */
package com.norrovio.net.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.norrovio.net.Constants
import com.norrovio.net.MyApplication
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.ReservaContract
import com.norrovio.net.mvp.model.bean.ReservaBean
import com.norrovio.net.mvp.model.bean.ReservaBean.ReservaEntity
import com.norrovio.net.mvp.presenter.ReservaPresenter
import com.norrovio.net.showToast
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.CommonDialog
import com.norrovio.net.view.IssueDialog
import com.norrovio.net.view.PopupWindowManager
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView
import kotlinx.android.synthetic.main.activity_appointment_info.*

class AppointmentInfoActivity : BaseActivity(), ReservaContract.View {

    // Created on first access and attached to this view in initData, so its results come back to
    // addReservaResult.
    private val reservaPresenter by lazy { ReservaPresenter() }
    // Shared state edited by the text watcher, the date popup and the confirm dialog; it is the
    // object sent to the presenter.
    private var reservaEntity: ReservaEntity? = null
    private var amount = ""
    // Built on the first showPopup call and reused afterwards, so the wheel data and listeners are
    // set up once.
    private var popupWindowManager: PopupWindowManager? = null
    private var mYearData: ArrayList<String>? = null
    private var mMonthData: ArrayList<String>? = null
    private var mDayData: ArrayList<String>? = null
    // Year and month currently chosen in the wheels, kept up to date by the wheel listeners and
    // read by checkDayCount.
    private var mMonth = 1
    private var mYear = 1
    private var mDay = 1
    // Latest typed day count; 0 while the field is empty.
    private var day = 0
    private var payTime = ""
    override fun initData() {
        reservaPresenter.attachView(this)
        initTitle(getString(R.string.appointment_info_title), "", null)
        // Fails if the extras are absent or "data" is not a ReservaEntity.
        reservaEntity = intent.extras!!.getSerializable("data") as ReservaEntity
    }

    override fun initView() {

        appointment_name.text = reservaEntity!!.nickname
        appointment_job.text = reservaEntity!!.positonName
        appointment_day_amount.text = "${reservaEntity!!.dailySalary}元"
        appointment_work.text = "${reservaEntity!!.workYear}年 | ${reservaEntity!!.city}"
        // Gaining focus closes the date popup, so the keyboard and the wheels are not shown
        // together.
        appointment_day_edit.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    popupWindowManager?.dismiss()
                }
            }
        appointment_day_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text counts as 0 days. Example: 3 days at a daily salary of 200 gives
                // amount "600".
                day = if (TextUtils.isEmpty(s)) 0 else s.toString().toInt()
                amount =
                    ((day * reservaEntity!!.dailySalary.toInt())).toString()

                // A duration of 0 is what the commit button treats as "days not entered".
                reservaEntity!!.duration = day
                reservaEntity!!.totalMoney = amount
                work_time.text = day.toString()
                work_amount.text = amount
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Checks run in order: days first, then end date; the confirmation shows only when both
        // are set.
        appointment_commit.setOnClickListener {
            if (reservaEntity!!.duration == 0) {
                showToast(this, getString(R.string.enter_appointment))
            } else if (TextUtils.isEmpty(reservaEntity!!.workEndTime)) {
                showToast(this, getString(R.string.enter_pay_time))
            } else {
                showCommitDialog()
            }
        }

        pay_time_layout.setOnClickListener {
            // Hides the keyboard before the popup opens over the layout.
            CommonUtil.hideKeyboard(appointment_day_edit)
            showPopup()
        }
    }

    // Builds 100 year labels, starting at the current year and counting up, each ending in 年.
    private fun initYearData() {
        mYearData = ArrayList()
        var year: Int = CommonUtil.getYear()
        for (i in 1..100) {
            mYearData!!.add(year++.toString() + "年")
        }
    }

    // Refills the same list from the given month up to 12. Example: a start of 10 gives 10月, 11月,
    // 12月.
    private fun initMonthData(month: Int) {
        if (mMonthData == null) {
            mMonthData = ArrayList()
        } else {
            mMonthData!!.clear()
        }
        var month = month
        while (month <= 12) {
            mMonthData!!.add("${month++}月")
        }
    }

    // Refills day labels from day to maxDay inclusive. Example: maxDay 30 and day 28 give 28日,
    // 29日, 30日.
    private fun initDayData(maxDay: Int, day: Int) {
        var day = day
        if (mDayData == null) {
            mDayData = ArrayList()
        } else {
            mDayData!!.clear()
        }
        while (day <= maxDay) {
            mDayData!!.add("${day++}日")
        }
    }

    private fun showPopup() {
        if (popupWindowManager == null) {
            initYearData()
            // Adding 1 to getMonth gives the 1-based month used in the labels; the month listener
            // compares against the same value.
            initMonthData(CommonUtil.getMonth() + 1)
            // Dropping the last character (年 or 月) recovers the number; the first entries are the
            // current year and month.
            mYear = mYearData!![0].substring(0, mYearData!![0].length - 1).toInt()
            mMonth = mMonthData!![0].substring(0, mMonthData!![0].length - 1).toInt()
            // The first day list starts at today, so earlier days of the current month are not
            // offered.
            initDayData(checkDayCount(), CommonUtil.getDay())
            val style =
                WheelView.WheelViewStyle()
            style.textColor = resources.getColor(R.color.color_656565)
            style.selectedTextColor = resources.getColor(R.color.color_333333)
            style.textSize = 15
            style.holoBorderColor = resources.getColor(R.color.color_E3E1E1)
            popupWindowManager = PopupWindowManager(this, R.layout.popup_wheel_time, false)
            val mYearWheel = popupWindowManager!!.getView(R.id.year_wheel_view) as WheelView<String>
            mYearWheel.setWheelSize(5)
            mYearWheel.wheelAdapter = ArrayWheelAdapter(this)
            mYearWheel.setWheelData(mYearData)
            mYearWheel.style = style
            val mMonthWheel =
                popupWindowManager!!.getView(R.id.month_wheel_view) as WheelView<String>
            mMonthWheel.setWheelSize(5)
            mMonthWheel.wheelAdapter = ArrayWheelAdapter(this)
            mMonthWheel.setWheelData(mMonthData)
            mMonthWheel.style = style
            val mDayWheel = popupWindowManager!!.getView(R.id.day_wheel_view) as WheelView<String>
            mDayWheel.setWheelSize(5)
            mDayWheel.wheelAdapter = ArrayWheelAdapter(this)
            mDayWheel.style = style
            mDayWheel.setWheelData(mDayData)
            popupWindowManager!!.setOnClickListener(
                R.id.popup_cancel,
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        popupWindowManager!!.dismiss()
                    }
                })
            popupWindowManager!!.setOnClickListener(
                R.id.popup_commit,
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The day is read from the wheel only at confirm time, while year and
                        // month are tracked by the wheel listeners.
                        mDay = mDayWheel.selectionItem!!.substring(
                            0,
                            mDayWheel.selectionItem!!.length - 1
                        ).toInt()
                        payTime = "$mYear-$mMonth-$mDay"
                        pay_time_edit.text = payTime
                        pay_time_edit.setTextColor(resources.getColor(R.color.color_333333))
                        // Midnight is appended to the chosen date; the commit check only tests
                        // that workEndTime is non-empty.
                        reservaEntity!!.workEndTime = "$payTime 00:00:00"
                        popupWindowManager!!.dismiss()
                    }
                })
            mYearWheel.setOnWheelItemSelectedListener(object :
                WheelView.OnWheelItemSelectedListener<String> {
                override fun onItemSelected(position: Int, item: String) {
                    mYear = item.substring(
                        0,
                        item.length - 1
                    ).toInt()
                    var day = 1
                    // Position 0 is the current year, so months start at the current month and
                    // days at today; any later year offers all months from 1 and days from 1.
                    if (position == 0) {
                        initMonthData(CommonUtil.getMonth() + 1)
                        day = CommonUtil.getDay()
                    } else {
                        initMonthData(1)
                    }
                    mMonthWheel.resetDataFromTop(mMonthData)
                    initDayData(checkDayCount(), day)
                    mDayWheel.resetDataFromTop(mDayData)
                }
            })
            mMonthWheel.setOnWheelItemSelectedListener(object :
                WheelView.OnWheelItemSelectedListener<String> {
                override fun onItemSelected(position: Int, item: String) {
                    mMonth = item.substring(
                        0,
                        item.length - 1
                    ).toInt()
                    var day = 1
                    // Past days are only excluded in the current month
                    if (mYear == CommonUtil.getYear() && mMonth == CommonUtil.getMonth() + 1){
                        day = CommonUtil.getDay();
                    }
                    initDayData(checkDayCount(), day)
                    mDayWheel.resetDataFromTop(mDayData)
                }
            })
        }
        // Anchored to pay_time_layout with no offset; a reused popup keeps its earlier wheel
        // positions.
        popupWindowManager!!.showPop(false, pay_time_layout, 0, 0)
    }

    // Number of days in mMonth; every year divisible by 4 counts as a leap year
    private fun checkDayCount(): Int {
        // Months 4, 6, 9 and 11 fall through to 30. Example: mMonth 2 with mYear divisible by 4
        // gives 29, otherwise 28.
        when (mMonth) {
            1, 3, 5, 10, 12, 7, 8 -> return 31
            2 -> return if (mYear % 4 == 0) 29 else 28
        }
        return 30
    }


    private fun showCommitDialog() {
        CommonDialog(
            this,
            CommonDialog.OnAchieveListener {
                it.dismiss()
            },
            CommonDialog.OnAchieveListener {
                // The remarks text is copied into the entity only on confirm, right before
                // addReserva.
                reservaEntity!!.introduction = remarks_edit.text.toString()
                reservaPresenter.addReserva(reservaEntity!!)
                it.dismiss()
            },
            MyApplication.getContext().getString(R.string.go_reserva),
            MyApplication.getContext().getString(R.string.cancel), MyApplication.getContext().getString(R.string.go_commmit)
        )
            .run {
                setCanceledOnTouchOutside(false)
                show()
            }
    }

    override fun addReservaResult(reservaBean: ReservaBean) {
        // On the success code the screen shows a toast and finishes; any other code shows the
        // returned message and stays open.
        if (reservaBean.code == Constants.code_success) {
            showToast(this, "预约成功")
            finish()
        } else
            showToast(
                this,
                reservaBean.message
            )
    }

    // Loading and error callbacks of the contract do nothing on this screen.
    override fun showLoading() {

    }

    private fun showDialog(content: String, left: String) {
        // Touching outside does not close this dialog; its action button cancels it.
        IssueDialog(this,
            IssueDialog.OnAchieveListener {
                it.cancel()
            }, content, left).run {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {

    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_appointment_info
    }
}
