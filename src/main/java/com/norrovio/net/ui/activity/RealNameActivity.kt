/*
 * Runs identity verification for one record. The user photographs each side of an ID card, the
 * photo goes through OCR and is uploaded, and the recognized name, sex, number and validity dates
 * fill the form before it is submitted. Tapping a card side sets isFront and starts OcrManager.
 * onActivityResult passes the captured path to recIDCard, and the OcrEvent that arrives on the
 * EventBus is written to a file and uploaded. uploadImageResult then fills the fields for the side
 * chosen by isFront. userInfo is the shared state: it is passed in or fetched, every step writes
 * into it, and commit checks and sends it.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.event.OcrEvent
import com.norrovio.net.mvp.contract.AuthenticationContract
import com.norrovio.net.mvp.contract.UploadImageContract
import com.norrovio.net.mvp.contract.UserInfoContract
import com.norrovio.net.mvp.model.bean.BalanceBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.model.bean.UploadBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.mvp.presenter.AuthenticationPresenter
import com.norrovio.net.mvp.presenter.UploadImagePresenter
import com.norrovio.net.mvp.presenter.UserInfoPresenter
import com.norrovio.net.showToast
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.DataUtil
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.utils.manager.OcrManager
import com.norrovio.net.view.PopupWindowManager
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RealNameActivity : BaseActivity(), AuthenticationContract.View,
    UploadImageContract.View, UserInfoContract.View {
    /**
     * Handles the fetch started in initData when no record came with the intent. On success the
     * record replaces userInfo and the form is redrawn. Otherwise the server message is shown as a
     * toast.
     */
    override fun userInfoResult(userBean: UserBean) {
        if (userBean.code == Constants.code_success) {
            userInfo = userBean.data
            updateView()
        } else {
            showToast(this, userBean.message)
        }
    }

    private val userInfoPresenter by lazy {
        UserInfoPresenter()
    }

    /**
     * Holds the latest OCR event. uploadImageResult reads its jsonData, so ocrResult must store it
     * before the matching upload returns.
     */
    private var ocrEvent: OcrEvent? = null
    private var mOcrManager: OcrManager? = null

    companion object {
        const val REQUEST_CODE_CAMERA = 101
    }

    private var userInfo: UserBean.UserInfo? = null
    /**
     * Tells which card side the pending OCR and upload belong to. The front or back click sets it,
     * and uploadImageResult reads it only when the upload finishes. Tapping the other side before
     * then sends that result to the other side.
     */
    private var isFront = false
    /**
     * On success, stores the returned server path as the front or back image and shows it. It then
     * copies OCR fields into the form: the front supplies name, sex and number, and the back
     * supplies start and end validity dates run through CommonUtil.changeData. A failed code
     * changes nothing and shows nothing.
     */
    override fun uploadImageResult(uploadBean: UploadBean) {
        if (uploadBean.code == Constants.code_success) {
            if (isFront) {
                userInfo!!.idCardFront = uploadBean.data as String
                GlideEngine.createGlideEngine()!!.loadImage(
                    this,
                    "https://img-bucket.example/" + userInfo!!.idCardFront,
                    findViewById(R.id.front_iv)
                )
                findViewById<ImageView>(R.id.front_img_iv).visibility = View.GONE
                findViewById<TextView>(R.id.front_img_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.real_sex_tv).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<EditText>(R.id.real_name_edit).setText("${ocrEvent!!.jsonData["name"]}")
                findViewById<TextView>(R.id.real_sex_tv).text = "${ocrEvent!!.jsonData["sex"]}"
                // Sex is kept as a code. The first label of mSexData maps to "1", and any other
                // text, including whatever OCR returned, maps to "2".
                userInfo!!.sex = if (findViewById<TextView>(R.id.real_sex_tv).text.toString() == "男") "1" else "2"
                findViewById<EditText>(R.id.real_card_edit).setText("${ocrEvent!!.jsonData["number"]}")
            } else {
                userInfo!!.idCardBack = uploadBean.data as String
                GlideEngine.createGlideEngine()!!.loadImage(
                    this,
                    "https://img-bucket.example/" + userInfo!!.idCardBack,
                    findViewById(R.id.behind_iv)
                )
                findViewById<ImageView>(R.id.behind_img_iv).visibility = View.GONE
                findViewById<TextView>(R.id.behind_img_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.real_data_start_tv).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<TextView>(R.id.real_data_end_tv).setTextColor(resources.getColor(R.color.color_333333))
                userInfo!!.idCardExpira = CommonUtil.changeData("${ocrEvent!!.jsonData["endTime"]}")
                userInfo!!.idCardExpiraStart = CommonUtil.changeData("${ocrEvent!!.jsonData["startTime"]}")
                // Shows the converted values, not the raw OCR strings, so what the user sees
                // matches what commit will send.
                findViewById<TextView>(R.id.real_data_start_tv).text = userInfo!!.idCardExpiraStart
                findViewById<TextView>(R.id.real_data_end_tv).text = userInfo!!.idCardExpira
            }
        }
    }

    /**
     * Uploads card images. ocrResult calls it and uploadImageResult receives its result.
     */
    private val mPresenter by lazy {
        UploadImagePresenter()
    }

    private val authenticationPresenter by lazy {
        AuthenticationPresenter()
    }

    /**
     * Label lists for the three date wheels. Each entry is a number followed by one suffix
     * character, and the code strips that last character to parse the number back.
     */
    private var mYearData: ArrayList<String>? = null
    private var mMonthData: ArrayList<String>? = null
    private var mDayData: ArrayList<String>? = null
    /**
     * Current year, month and day on the date wheel. The commit handler joins them as
     * "year/month/day" without padding, for example 2021/3/7.
     */
    private var mMonth = 1
    private var mYear = 1
    private var mDay = 1
    private var popupWindowManager: PopupWindowManager? = null
    private var sexManager: PopupWindowManager? = null
    /**
     * Both authentication calls send these unchanged, and nothing in this class assigns them.
     */
    private var key = ""
    private var norrovioClientUserId = ""
    /**
     * Which date the shared date popup edits: 1 is the validity start and 2 is the validity end.
     * Each click sets it before showPopup, so the title and the field that gets written always
     * agree.
     */
    private var type = 1
    /**
     * Entries for the sex wheel, filled once in initData.
     */
    private val mSexData = ArrayList<String>()


    /**
     * The loading and error callbacks from the presenters do nothing, so no feedback appears for
     * them on this screen.
     */
    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {

    }

    override fun start() {

    }

    /**
     * Registers for OcrEvent, attaches this view to all three presenters and sets the title. It
     * then takes the record from the "data" extra. A missing extra leaves userInfo null, which
     * starts a fetch; until that returns, updateView and commit do nothing.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        userInfoPresenter.attachView(this)
        authenticationPresenter.attachView(this)
        mPresenter.attachView(this)
        initTitle(getString(R.string.user_real), "", null)
        userInfo = intent.extras?.getSerializable("data") as UserBean.UserInfo?
        if (userInfo == null) {
            userInfoPresenter.userInfo()
        }
        mSexData.add("男")
        mSexData.add("女")
    }

    // 取消订阅
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so that the bus stops delivering OcrEvent to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Creates the OCR helper and prepares it, draws the form from whatever record is present, and
     * wires the reset and commit buttons.
     */
    override fun initView() {
        mOcrManager = OcrManager(this, null)
        mOcrManager?.identifyCertificate()
        updateView()
        // Reopens a verified record (status "3") for editing. It swaps the reset layout for
        // commit, shows the re-upload labels, wires the pickers and makes the text fields editable
        // again.
        findViewById<LinearLayout>(R.id.real_reset_layout).setOnClickListener {
            findViewById<Button>(R.id.real_commit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.real_reset_layout).visibility = View.GONE
            findViewById<TextView>(R.id.front_img_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.behind_img_tv).visibility = View.VISIBLE
            initClick()
            changeFocused(true)
        }
        // Copies the two text fields into the record, then checks the required fields in order. It
        // stops with a toast at the first empty one: front image, back image, name, end date,
        // start date, card number. Otherwise the record is sent through authenticationPresenter
        // along with key and norrovioClientUserId.
        findViewById<Button>(R.id.real_commit).setOnClickListener {
            // Without a record (not passed in, and not yet or not at all fetched) nothing is sent.
            if (userInfo == null) return@setOnClickListener
            userInfo!!.actualName = findViewById<EditText>(R.id.real_name_edit).text.toString()
            userInfo!!.idCardNum = findViewById<EditText>(R.id.real_card_edit).text.toString()
            when {
                TextUtils.isEmpty(userInfo!!.idCardFront) -> {
                    showToast(this, "请上传您身份证头像面")
                }
                TextUtils.isEmpty(userInfo!!.idCardBack) -> {
                    showToast(this, "请上传您身份证国徽面")
                }
                TextUtils.isEmpty(userInfo!!.actualName) -> {
                    showToast(this, "请填写姓名")
                }
                TextUtils.isEmpty(userInfo!!.idCardExpira) -> {
                    showToast(this, "请填写有效期")
                }
                TextUtils.isEmpty(userInfo!!.idCardExpiraStart) -> {
                    showToast(this, "请填写有效期")
                }
                TextUtils.isEmpty(userInfo!!.idCardNum) -> {
                    showToast(this, "请填写身份证号")
                }
                TextUtils.isEmpty(userInfo!!.actualName) -> {
                    authenticationPresenter.realAuthentication(userInfo!!, key, norrovioClientUserId)
                }
                else -> {
                    authenticationPresenter.updateAuthentication(userInfo!!, key, norrovioClientUserId)
                }
            }
        }
    }

    /**
     * Draws the form from userInfo and does nothing while it is null. Stored data is shown only
     * for status "2" or "3". Status "3" also locks the form behind the reset layout, and every
     * other status wires the pickers so the user can edit.
     */
    private fun updateView() {
        if (userInfo != null) {
            // Both statuses load the stored card images from their server paths and hide the
            // placeholder icons.
            if (userInfo!!.autoStatus == "2" || userInfo!!.autoStatus == "3") {
                findViewById<EditText>(R.id.real_name_edit).setText(userInfo!!.actualName)
                GlideEngine.createGlideEngine()!!.loadImage(
                    this,
                    "https://img-bucket.example/" + userInfo!!.idCardFront,
                    findViewById(R.id.front_iv)
                )
                GlideEngine.createGlideEngine()!!.loadImage(
                    this,
                    "https://img-bucket.example/" + userInfo!!.idCardBack,
                    findViewById(R.id.behind_iv)
                )
                findViewById<ImageView>(R.id.front_img_iv).visibility = View.GONE
                findViewById<ImageView>(R.id.behind_img_iv).visibility = View.GONE
                // Status "2" keeps the re-upload labels visible. Status "3" hides them, hides
                // commit and shows the reset layout instead.
                if (userInfo!!.autoStatus == "2") {
                    findViewById<TextView>(R.id.front_img_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.behind_img_tv).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.front_img_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.behind_img_tv).visibility = View.GONE
                    findViewById<Button>(R.id.real_commit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.real_reset_layout).visibility = View.VISIBLE

                }
                // An empty sex code leaves the placeholder text and colour as they are. Code "1"
                // shows the male label, and any other non-empty code shows the female label.
                if (!TextUtils.isEmpty(userInfo!!.sex)) {
                    if (userInfo!!.sex == "1") {
                        findViewById<TextView>(R.id.real_sex_tv).text = "男"
                    } else {
                        findViewById<TextView>(R.id.real_sex_tv).text = "女"
                    }
                    findViewById<TextView>(R.id.real_sex_tv).setTextColor(resources.getColor(R.color.color_333333))
                }
                findViewById<EditText>(R.id.real_card_edit).setText(userInfo!!.idCardNum)
                // Stored dates pass through DataUtil.cutTime for display, while OCR and picker
                // values are shown as they were set.
                findViewById<TextView>(R.id.real_data_start_tv).text = DataUtil.cutTime(userInfo!!.idCardExpiraStart)
                findViewById<TextView>(R.id.real_data_end_tv).text = DataUtil.cutTime(userInfo!!.idCardExpira)
                findViewById<TextView>(R.id.real_data_start_tv).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<TextView>(R.id.real_data_end_tv).setTextColor(resources.getColor(R.color.color_333333))
            }
            // For status "3" no click listeners are attached here and both text fields lose
            // focusability; the reset button is the only way back to editing.
            if (userInfo!!.autoStatus != "3") {
                initClick()
            } else {
                changeFocused(false)
            }
        }
    }

    /**
     * Sets focusability for both text fields. Passing false only clears isFocusable and leaves
     * isFocusableInTouchMode as it was.
     */
    private fun changeFocused(isFocused: Boolean) {
        findViewById<EditText>(R.id.real_name_edit).isFocusable = isFocused
        findViewById<EditText>(R.id.real_card_edit).isFocusable = isFocused
        if (isFocused) {
            findViewById<EditText>(R.id.real_name_edit).isFocusableInTouchMode = true
            // Both fields request focus in turn, so the card number field, which asks last, ends
            // up focused.
            findViewById<EditText>(R.id.real_name_edit).requestFocus()
            findViewById<EditText>(R.id.real_card_edit).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.real_card_edit).requestFocus()
        }
    }

    /**
     * Wires the date fields, the sex row and both card sides. Each date or sex click closes the
     * other popup first, so only one is open at a time.
     */
    private fun initClick() {
        findViewById<TextView>(R.id.real_data_start_tv).setOnClickListener {
            type = 1
            sexManager?.dismiss()
            showPopup()
        }

        findViewById<TextView>(R.id.real_data_end_tv).setOnClickListener {
            type = 2
            sexManager?.dismiss()
            showPopup()
        }

        findViewById<RelativeLayout>(R.id.real_sex_layout).setOnClickListener {
            popupWindowManager?.dismiss()
            showSexPopup()

        }

        findViewById<RelativeLayout>(R.id.front_layout).setOnClickListener {
            isFront = true
            // isFront must be set before OCR starts, because the upload result that follows is
            // routed by it.
            mOcrManager?.identifyID("IDCardFront")
        }

        findViewById<RelativeLayout>(R.id.behind_layout).setOnClickListener {
            isFront = false
            mOcrManager?.identifyID("IDCardBack")
        }
    }

    /**
     * While either popup is showing, the event is not dispatched and false is returned, so the
     * form behind the popup cannot be touched.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (popupWindowManager != null && popupWindowManager!!.isShowing) return false
        if (sexManager != null && sexManager!!.isShowing) return false
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The request code is not checked. Any OK result with data is handled, the contentType extra
     * picks the side, and the image path comes from OcrManager rather than from the intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled captures, missing data, an unknown contentType or an empty path all end here
        // without starting recognition.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val contentType = data.getStringExtra("contentType")
            val filePath: String? = mOcrManager?.idCardPath
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront" == contentType) {
                    if (!TextUtils.isEmpty(filePath)) {
                        println("照片路径：$filePath")
                        mOcrManager?.recIDCard("front", filePath)
                    }
                } else if ("IDCardBack" == contentType) {
                    if (!TextUtils.isEmpty(filePath)) {
                        println("照片路径：$filePath")
                        mOcrManager?.recIDCard("back", filePath)
                    }
                }
            }
        }
    }

    /**
     * Year list covers the current year, the 70 before it and the 20 after it (for a validity end
     * date), oldest first; with a current year of 2000 it runs from 1930 to 2020, 91 entries.
     */
    private fun initYearData() {
        mYearData = ArrayList()
        var start = CommonUtil.year - 70
        for (i in 0 until 91) {
            mYearData!!.add("${start++}年")
        }
    }

    /**
     * Clears and refills the same list with months 1 to lastMonth. For example, lastMonth 3 gives
     * three entries, and zero or less leaves the list empty.
     */
    private fun initMonthData(lastMonth: Int) {
        if (mMonthData == null) mMonthData = ArrayList() else mMonthData!!.clear()
        var start = 1
        while (start <= lastMonth) {
            mMonthData!!.add("${start++}月")
        }
    }

    /**
     * Fills days 1 to day in the same way as the months. The count comes from checkDayCount.
     */
    private fun initDayData(day: Int) {
        if (mDayData == null) mDayData = ArrayList() else mDayData!!.clear()
        var start = 1
        while (start <= day) {
            mDayData!!.add("${start++}日")
        }
    }

    /**
     * Returns how many days the wheel offers. When isNow is true, the list stops at
     * CommonUtil.day. Otherwise mMonth decides: seven months get 31, the others 30, and February
     * gets 29 when mYear is divisible by 4.
     */
    private fun checkDayCount(isNow: Boolean): Int {
        if (isNow) {
            return CommonUtil.day
        }
        when (mMonth) {
            1, 3, 5, 10, 12, 7, 8 -> return 31
            // For example, mYear 2024 gives 29 and 2023 gives 28.
            2 -> return if (mYear % 4 == 0) 29 else 28
        }
        return 30
    }

    /**
     * Builds the sex wheel popup on first use and reuses it afterwards. Its commit handler writes
     * the chosen label and its code into the form and the record.
     */
    private fun showSexPopup() {
        if (sexManager == null) {
            var style = WheelView.WheelViewStyle()
            style.textColor = resources.getColor(R.color.color_656565)
            style.selectedTextColor = resources.getColor(R.color.color_333333)
            style.textSize = 16
            style.holoBorderColor = resources.getColor(R.color.color_E8E8EA)
            sexManager = PopupWindowManager(
                this@RealNameActivity, R.layout.popup_card_wheel_time, false, false,
                R.style.PopupAnimation
            )
            sexManager!!.getView<WheelView<String>>(R.id.card_wheel_view).wheelSize = 5
            sexManager!!.getView<WheelView<String>>(R.id.card_wheel_view).wheelAdapter = ArrayWheelAdapter(this)
            sexManager!!.getView<WheelView<String>>(R.id.card_wheel_view).skin = WheelView.Skin.Holo
            sexManager!!.getView<WheelView<String>>(R.id.card_wheel_view).wheelData = mSexData
            sexManager!!.getView<WheelView<String>>(R.id.card_wheel_view).style = style
            sexManager!!.setText(R.id.popup_title, "性别")
            sexManager!!.setOnClickListener(R.id.popup_cancel) {
                sexManager!!.dismiss()
            }

            sexManager!!.setOnClickListener(R.id.popup_commit) {
                findViewById<TextView>(R.id.real_sex_tv).text =
                    sexManager!!.getView<WheelView<String>>(R.id.card_wheel_view).selectionItem as CharSequence
                findViewById<TextView>(R.id.real_sex_tv).setTextColor(resources.getColor(R.color.color_333333))
                // Uses the same label-to-code mapping as the OCR path, so both routes store "1" or
                // "2".
                userInfo!!.sex = if (findViewById<TextView>(R.id.real_sex_tv).text.toString() == "男") "1" else "2"
                sexManager!!.dismiss()
            }
        }
        // Opens at the bottom of the screen with a dark backdrop, anchored on the front image
        // icon.
        sexManager!!.showBottomDark(findViewById(R.id.front_img_iv))
    }


    /**
     * Builds the date popup once and keeps its wheel state between openings. Only the title is
     * refreshed on each call from type, so start and end share the last selection.
     */
    private fun showPopup() {
        if (popupWindowManager == null) {
            // The year list is built once. The month and day lists are rebuilt in place by the
            // wheel listeners.
            initYearData()
            initMonthData(CommonUtil.month + 1)
            // Parses the first labels by dropping the suffix; for example, "1930年" gives 1930 and
            // the first month gives 1. The setSelection call below then replaces mYear with the
            // current year.
            mYear = mYearData!![0].substring(0, mYearData!![0].length - 1).toInt()
            mMonth = mMonthData!![0].substring(0, mMonthData!![0].length - 1).toInt()
            initDayData(checkDayCount(true))

            var style = WheelView.WheelViewStyle()
            style.textColor = resources.getColor(R.color.color_656565)
            style.selectedTextColor = resources.getColor(R.color.color_333333)
            style.textSize = 15
            style.holoBorderColor = resources.getColor(R.color.color_E3E1E1)
            popupWindowManager = PopupWindowManager(
                this@RealNameActivity, R.layout.popup_wheel_time, false
            )

            val yearView = popupWindowManager!!.getView<WheelView<String>>(R.id.year_wheel_view)
            yearView.wheelSize = 5
            yearView.wheelAdapter = ArrayWheelAdapter(this)
            yearView.wheelData = mYearData
            yearView.skin = WheelView.Skin.Holo
            yearView.style = style

            val mMonthWheel = popupWindowManager!!.getView<WheelView<String>>(R.id.month_wheel_view)
            mMonthWheel.wheelSize = 5
            mMonthWheel.wheelAdapter = ArrayWheelAdapter(this)
            mMonthWheel.skin = WheelView.Skin.Holo
            mMonthWheel.wheelData = mMonthData
            mMonthWheel.style = style

            val mDayWheel = popupWindowManager!!.getView<WheelView<String>>(R.id.day_wheel_view)
            mDayWheel.wheelSize = 5
            mDayWheel.wheelAdapter = ArrayWheelAdapter(this)
            mDayWheel.skin = WheelView.Skin.Holo
            mDayWheel.style = style
            mDayWheel.wheelData = mDayData

            popupWindowManager!!.setOnClickListener(R.id.popup_cancel) {
                popupWindowManager!!.dismiss()
            }
            // Only the day is read from its wheel here. Year and month come from mYear and mMonth,
            // which the wheel listeners keep up to date.
            popupWindowManager!!.setOnClickListener(R.id.popup_commit) {
                mDay = (mDayWheel.selectionItem as String).substring(
                    0,
                    (mDayWheel.selectionItem as String).length - 1
                ).toInt()
                if (type == 1) {
                    userInfo!!.idCardExpiraStart = "$mYear/$mMonth/$mDay"
                    findViewById<TextView>(R.id.real_data_start_tv).text = userInfo!!.idCardExpiraStart
                    findViewById<TextView>(R.id.real_data_start_tv).setTextColor(resources.getColor(R.color.color_333333))
                } else {
                    userInfo!!.idCardExpira = "$mYear/$mMonth/$mDay"
                    findViewById<TextView>(R.id.real_data_end_tv).text = userInfo!!.idCardExpira
                    findViewById<TextView>(R.id.real_data_end_tv).setTextColor(resources.getColor(R.color.color_333333))
                }
                popupWindowManager!!.dismiss()
            }
            // When the year changes, the month and day lists are rebuilt, and both wheels go back
            // to their first entries. In the current year the month list ends at CommonUtil.month
            // + 1. Any other year offers all twelve months and a full-length day list.
            yearView.setOnWheelItemSelectedListener(object : WheelView.OnWheelItemSelectedListener<String> {
                override fun onItemSelected(position: Int, item: String?) {
                    mYear = item!!.substring(0, item.length - 1).toInt()
                    // the current year's months and days stop at today
                    if (mYear == CommonUtil.year) {
                        initMonthData(CommonUtil.month + 1)
                        initDayData(checkDayCount(mMonth == CommonUtil.month + 1))
                    } else {
                        initMonthData(12)
                        initDayData(checkDayCount(false))
                    }
                    mMonthWheel.resetDataFromTop(mMonthData!!)
                    mDayWheel.resetDataFromTop(mDayData!!)
                }
            })

            // When the month changes, the day list is rebuilt for mYear and that month, and the
            // day wheel goes back to its top.
            mMonthWheel.setOnWheelItemSelectedListener(object : WheelView.OnWheelItemSelectedListener<String> {
                override fun onItemSelected(position: Int, item: String?) {
                    mMonth = item!!.substring(0, item.length - 1).toInt()
                    if (mYear == CommonUtil.year) {
                        // Days are capped at CommonUtil.day only when the current year and the
                        // last offered month are both selected.
                        initDayData(checkDayCount(mMonth == CommonUtil.month + 1))
                    } else {
                        initDayData(checkDayCount(false))
                    }
                    mDayWheel.resetDataFromTop(mDayData!!)
                }
            })
            // Selecting the current year (index 70) triggers the year listener, so the popup opens
            // on the current year with its limited month and day lists.
            yearView.setSelection(70)
        }
        // Runs on every opening, because one popup serves both dates.
        if (type == 1) {
            popupWindowManager!!.setText(R.id.popup_time_title, "有效期开始时间")
        } else {
            popupWindowManager!!.setText(R.id.popup_time_title, "有效期结束时间")
        }
        popupWindowManager!!.showBottomDark(findViewById(R.id.front_img_iv))
    }

    /**
     * On success, posts the edited record on the EventBus so subscribers receive the new data,
     * then closes the screen. On failure the server message is shown as a toast.
     */
    override fun updateAuthenticationResult(stringBean: StringBean) {
        if (stringBean.code == Constants.code_success) {
            showToast(this, "提交成功")
            EventBus.getDefault().post(userInfo)
            finish()
        } else {
            showToast(this, stringBean.message)
        }
    }

    /**
     * Follows the same success and failure handling as updateAuthenticationResult.
     */
    override fun realAuthenticationResult(stringBean: StringBean) {
        if (stringBean.code == Constants.code_success) {
            showToast(this, "提交成功")
            EventBus.getDefault().post(userInfo)
            finish()
        } else {
            showToast(this, stringBean.message)
        }
    }

    /**
     * No thread mode is declared, so EventBus calls this on the posting thread. It decodes the
     * base64 "img" field to a bitmap and writes it under the app files directory, named by the
     * current millisecond time plus ".jpg". It then uploads the file, and the result reaches
     * uploadImageResult.
     */
    @Subscribe
    fun ocrResult(ocrEvent: OcrEvent) {
        this.ocrEvent = ocrEvent
        val img = ocrEvent.jsonData["img"] as String
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val dirPath: String = filesDir.canonicalPath
        val photoName = "$dirPath/$fileName"
        val bitmap = ImgUtils.base64ToBitmap(img)
        val bitmapFile = ImgUtils.bitmapToFile(bitmap!!, photoName)
        // The upload starts only when the written file exists.
        if (bitmapFile?.exists()!!) {
            mPresenter.uploadImage(
                UploadBean.UploadEntity(bitmapFile)
            )
        }
    }

    /**
     * Required by the implemented view contracts; the result is ignored on this screen.
     */
    override fun userFunsResult(balanceBean: BalanceBean) {
    }

    override fun companyFreezeResult(smsSendBean: SmsSendBean) {
    }

    /**
     * The layout that holds every view id looked up above.
     */
    override fun layoutId() = R.layout.activity_real_name
}
