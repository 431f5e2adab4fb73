/*
 * Lets the user bind a bank card or change the bound one. initData asks the presenter for the bank
 * list and the saved card, and the results come back through cardListResult and cardInfoResult,
 * which fill the wheel data and prefill the form. Three TextWatchers and the bank wheel popup copy
 * the inputs into fields, and the save button is enabled only when checkEnable finds all four
 * non-empty. The card-number watcher passes state across its three callbacks to regroup digits
 * into blocks of four while typing. On save, userInfo.isSetBank picks bind or update; on success
 * the user object is marked as having a card, posted on EventBus and the screen finishes.
 */
package com.norrovio.net.ui.activity

import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.CardContract
import com.norrovio.net.mvp.model.bean.CardListBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.mvp.presenter.CardPresenter
import com.norrovio.net.showToast
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.view.PopupWindowManager
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView

import org.greenrobot.eventbus.EventBus

class ChangeCardActivity : BaseActivity(), CardContract.View {

    /**
     * Attached in initData and detached in onDestroy, so the view callbacks only arrive while the
     * activity exists.
     */
    private val cardPresenter by lazy { CardPresenter() }
    /**
     * Bank names shown in the wheel, appended in the same order as mCardListData, so a wheel index
     * also indexes the matching CardInfo.
     */
    private val mCardData = ArrayList<String>()
    /**
     * Stays null until a successful bank-list response arrives.
     */
    private var mCardListData: ArrayList<CardListBean.CardInfo>? = null
    private lateinit var popupWindowManager: PopupWindowManager
    /**
     * Wheel index shared between the wheel's selection listener and the popup's commit button.
     */
    private var position = 0
    /**
     * Set only by committing a bank in the popup or by prefilling from the saved card; the other
     * form fields are fed by the TextWatchers.
     */
    private var bankConfigId = ""
    private var cardNum = ""
    private var cardholder = ""
    private var openBank = ""
    /**
     * Id of the saved card, or "" when the server reports none.
     */
    private var id = ""
    /**
     * initData requires the launching intent to carry this as a Serializable extra under "data";
     * the save button reads isSetBank from it.
     */
    private lateinit var userInfo: UserBean.UserInfo

    override fun layoutId(): Int {
        return R.layout.activity_change_card
    }

    override fun initData() {
        initTitle(getString(R.string.change_card_title), "", null)

        cardPresenter.attachView(this)
        cardPresenter.bankList(1, 50, "")
        cardPresenter.getUserBrankList()
        userInfo = intent.extras!!.getSerializable("data") as UserBean.UserInfo
    }

    override fun initView() {
        findViewById<Button>(R.id.card_save_commit).setOnClickListener {
            // 判断是否设置过银行卡
            val cardEntity = CardListBean.CardEntity(bankConfigId, cardNum, cardholder, id, openBank)
            if (!userInfo.isSetBank) {
                cardPresenter.boundBrank(cardEntity)
            } else {
                cardPresenter.updateUserBrank(cardEntity)
            }
        }
        // 银行名称
        findViewById<RelativeLayout>(R.id.card_type_layout).setOnClickListener {
            // The keyboard is hidden first so the bottom popup is not covered by it.
            CommonUtil.hideKeyboard(findViewById(R.id.card_name_edit))
            showPopup()
        }
        // 持卡人
        findViewById<EditText>(R.id.card_name_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                cardholder = if (TextUtils.isEmpty(s)) "" else s.toString()
                findViewById<Button>(R.id.card_save_commit).isEnabled = checkEnable()
            }
        })
        // 卡号
        findViewById<EditText>(R.id.card_number_edit).addTextChangedListener(object : TextWatcher {
            // Holds the new text captured in onTextChanged, which afterTextChanged strips and
            // regroups.
            private val buffer = StringBuffer()
            private var tempChar: CharArray = charArrayOf()

            // Marks a pending reformat; the flag also keeps the reformat's own setText from
            // starting a second pass.
            var isChanged = false
            var location = 0
            var beforeTextLength = 0
            var onTextLength = 0
            // Count of spaces in the text before the edit, compared later with the spaces after
            // regrouping to move the cursor.
            var konggeNumberB = 0

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
                // Records the old length and space count and empties the buffer, so each edit
                // starts from clean state.
                beforeTextLength = if (TextUtils.isEmpty(s)) 0 else s!!.length
                if (buffer.isNotEmpty()) {
                    buffer.delete(0, buffer.length)
                }
                konggeNumberB = 0
                for (i in 0 until s!!.length) {
                    if (s.toString().toCharArray()[i] == ' ') {
                        konggeNumberB++
                    }
                }
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int,
                count: Int
            ) {
                if (TextUtils.isEmpty(s)) {
                    onTextLength = 0
                } else {
                    onTextLength = s!!.length
                }
                buffer.append(s.toString())
                // A reformat is flagged only when the length changed and the new text is longer
                // than 3 chars. When setText inside afterTextChanged fires this again, isChanged
                // is still true, so it falls through and clears the flag, and the nested
                // afterTextChanged skips reformatting.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true
                    return
                }
                isChanged = false

            }

            override fun afterTextChanged(s: Editable?) {
                // The number is kept without the grouping spaces, which are only for display.
                cardNum = if (TextUtils.isEmpty(s)) "" else s.toString().replace(" ", "")
                findViewById<Button>(R.id.card_save_commit).isEnabled = checkEnable()

                if (isChanged) {
                    location = findViewById<EditText>(R.id.card_number_edit).selectionEnd
                    // Spaces are removed without advancing index, so consecutive spaces are all
                    // dropped.
                    var index = 0
                    while (index < buffer.length) {
                        if (buffer.toString().toCharArray()[index] == ' ') {
                            buffer.deleteCharAt(index)
                        } else {
                            index++
                        }
                    }

                    index = 0
                    var konggeNumberC = 0
                    while (index < buffer.length) {
                        // Positions 4, 9, 14 and 19 put a space after every four digits, as in
                        // "1234 5678 9012 3456 7890".
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ')
                            konggeNumberC++
                        }
                        index++
                    }

                    // The cursor moves right by the number of spaces added. Typing 5 after "1234"
                    // gives "1234 5", with C=1 and B=0, so selectionEnd 5 becomes 6.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB)
                    }

                    tempChar = CharArray(buffer.length)
                    buffer.getChars(0, buffer.length, tempChar, 0)
                    val str = buffer.toString()
                    // Clamping covers deletions. Removing the 5 from "1234 5" leaves "1234" with
                    // the cursor at 5, which is clamped to 4.
                    if (location > str.length) {
                        location = str.length
                    } else if (location < 0) {
                        location = 0
                    }

                    // Replacing the text runs all three callbacks again; see the isChanged check
                    // in onTextChanged.
                    findViewById<EditText>(R.id.card_number_edit).setText(str)
                    val etable =
                        findViewById<EditText>(R.id.card_number_edit).text
                    Selection.setSelection(etable, location)
                    isChanged = false
                }
            }
        })
        // 开户行
        findViewById<EditText>(R.id.card_address_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                openBank = if (TextUtils.isEmpty(s)) "" else s.toString()
                findViewById<Button>(R.id.card_save_commit).isEnabled = checkEnable()
            }
        })
    }

    private fun checkEnable(): Boolean {
        // bankConfigId has no text field, so the button stays disabled until a bank is committed
        // in the popup or the saved card is loaded.
        return (!TextUtils.isEmpty(bankConfigId)
                && !TextUtils.isEmpty(cardNum)
                && !TextUtils.isEmpty(cardholder)
                && !TextUtils.isEmpty(openBank))
    }


    private fun showPopup() {
        // The popup and wheel are built on the first open and then reused; later opens only show
        // it again.
        if (!this::popupWindowManager.isInitialized) {
            val style = WheelView.WheelViewStyle()
            style.textColor = resources.getColor(R.color.color_656565)
            style.selectedTextColor = resources.getColor(R.color.color_333333)
            style.textSize = 16        //wv选中和未选中的文本颜色不同
            style.holoBorderColor = resources.getColor(R.color.color_E8E8EA)

            popupWindowManager =
                PopupWindowManager(this, R.layout.popup_card_wheel_time, false, false, R.style.PopupAnimation)
            (popupWindowManager.getView(R.id.card_wheel_view) as WheelView<String>).setWheelSize(5)
            (popupWindowManager.getView(R.id.card_wheel_view) as WheelView<String>).setWheelAdapter(ArrayWheelAdapter<String>(this))
            (popupWindowManager.getView(R.id.card_wheel_view) as WheelView<String>).setSkin(WheelView.Skin.Holo)
            (popupWindowManager.getView(R.id.card_wheel_view) as WheelView<String>).setWheelData(mCardData)
            (popupWindowManager.getView(R.id.card_wheel_view) as WheelView<String>).setStyle(style)
            // Cancel closes the popup and keeps the previous bank choice.
            popupWindowManager.setOnClickListener(R.id.popup_cancel, View.OnClickListener {
                popupWindowManager.dismiss()
            })
            popupWindowManager.setOnClickListener(R.id.popup_commit, View.OnClickListener {
                // Until the bank list has loaded there is nothing to pick, and the popup stays open.
                if (mCardListData == null) return@OnClickListener
                findViewById<TextView>(R.id.card_type_edit).setTextColor(
                    resources.getColor(R.color.color_333333)
                )
                // position is the last wheel index seen, 0 if the wheel was never scrolled.
                findViewById<TextView>(R.id.card_type_edit).text = mCardListData!![position].name
                // Relies on mCardData and mCardListData sharing order, so the id matches the name
                // shown.
                bankConfigId = mCardListData!![position].id
                findViewById<Button>(R.id.card_save_commit).isEnabled = checkEnable()
                popupWindowManager.dismiss()
            })
            (popupWindowManager.getView(R.id.card_wheel_view) as WheelView<String>).setOnWheelItemSelectedListener { index, _ ->
                position = index
            }
        }
        popupWindowManager.showBottomDark(findViewById(R.id.card_save_commit))
    }

    /**
     * While the popup is showing, touches sent to the activity window are dropped, so the form
     * behind it can't be edited.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (this::popupWindowManager.isInitialized) {
            if (popupWindowManager.isShowing) {
                return false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached so later responses are not delivered to a destroyed activity.
        cardPresenter.detachView()
    }

    /**
     * The loading, error and start callbacks do nothing, so a failed request leaves the form
     * unchanged and gives no message.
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
     * Non-success responses are ignored, which leaves mCardListData null; the popup's commit
     * button then does nothing.
     */
    override fun cardListResult(cardListBean: CardListBean) {
        if (cardListBean.code == Constants.code_success) {
            mCardListData = cardListBean.data.list
            for (info in mCardListData!!) {
                mCardData.add(info.name)
            }
        }
    }

    /**
     * Prefills the form from the first saved card. The setText calls on the edit fields run their
     * TextWatchers, which fill cardholder, cardNum and openBank, and a number longer than 3 chars
     * also gets grouped. bankConfigId is set directly because the bank name view has no watcher.
     */
    override fun cardInfoResult(cardListBean: CardListBean.CardInfoBean) {
        if (cardListBean.code == Constants.code_success) {
            // A null data list means no saved card, so id stays "" and the form is left empty.
            if (cardListBean.data == null) {
                id = ""
            } else {
                id = cardListBean.data!![0].id
                bankConfigId = cardListBean.data!![0].bankConfigId
                findViewById<EditText>(R.id.card_name_edit).setText(cardListBean.data!![0].cardholder)
                findViewById<TextView>(R.id.card_type_edit).setText(cardListBean.data!![0].bankName)
                findViewById<TextView>(R.id.card_type_edit).setTextColor(
                    resources.getColor(R.color.color_333333)
                )
                findViewById<EditText>(R.id.card_number_edit).setText(cardListBean.data!![0].cardNum)
                findViewById<EditText>(R.id.card_address_edit).setText(cardListBean.data!![0].openBank)
                // Enabled outright, without checkEnable, since a stored card is taken as complete.
                findViewById<Button>(R.id.card_save_commit).isEnabled = true
            }
        }
    }

    /**
     * On success the user object is marked as having a card and posted on the default EventBus for
     * subscribers of that type, and the screen closes. Otherwise the server message is shown and
     * the form stays open.
     */
    override fun updateBankResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code.toInt() == Constants.code_success) {
            showToast(this, "修改成功")
            userInfo.isSetBank = true
            EventBus.getDefault().post(userInfo)
            finish()
        } else {
            showToast(this, smsSendBean.message)
        }
    }

    /**
     * Same success and failure handling as updateBankResult, reached when the user had no card
     * bound.
     */
    override fun boundBrankResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code.toInt() == Constants.code_success) {
            showToast(this, "绑定成功")
            userInfo.isSetBank = true
            EventBus.getDefault().post(userInfo)
            finish()
        } else {
            showToast(this, smsSendBean.message)
        }
    }
}
