/*
 * Completes a registration that pairs a phone number with the wx nickname, openId and profile
 * passed in by the starting Intent. The send button asks SmsSendPresenter for a code, and a
 * successful reply starts a self-reposting 60-second countdown on that button. The commit button
 * validates the inputs and hands a WxRegisterEntity to SaveWxInfoPresenter. saveResult then stores
 * the returned data as JSON in the "token" preference, logs into IMManager, reports the stored
 * push registration ID and opens HomeActivity. initData must run before any click, since it
 * attaches both presenters and reads the extras.
 */
package com.norrovio.net.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.SaveWxInfoContract
import com.norrovio.net.mvp.contract.SmsContract
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.WxRegisterBean
import com.norrovio.net.mvp.model.bean.WxRegisterBean.WxRegisterEntity
import com.norrovio.net.mvp.presenter.PushPresenter
import com.norrovio.net.mvp.presenter.SaveWxInfoPresenter
import com.norrovio.net.mvp.presenter.SmsSendPresenter
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.IMManager
import kotlinx.android.synthetic.main.activity_wx_register.*

class WxRegisterActivity : BaseActivity(), SmsContract.View, SaveWxInfoContract.View {

    private var mIMManager: IMManager? = null
    val pushPresenter by lazy { PushPresenter()}
    // Backed by the Preference delegate under key "token" with default ""; assigning it in
    // saveResult persists the serialized registration data.
    private var token by Preference("token", "")


    override fun layoutId() = R.layout.activity_wx_register

    private val mSmsPresenter by lazy { SmsSendPresenter() }

    private val mSaveWxInfoPresenter by lazy { SaveWxInfoPresenter() }

    private var code = ""
    private var password = ""
    private var phone = ""

    // Seconds left on the send button; the runnable shows it, then decrements it, so a full run
    // displays 60S down to 1S over 60 seconds before reaching 0.
    private var mCurrentNum = 60   // 计数
    private val TIME = 1000L
    // Reschedules itself on the button's own handler every TIME ms until mCurrentNum hits 0, at
    // which point it stops posting and restores the button's label, red colour and clickability.
    private val countDown = object : Runnable {
        override fun run() {
            wx_send_verify.text = mCurrentNum.toString() + "S"
            if (mCurrentNum == 0) {
                wx_send_verify.removeCallbacks(this)
                wx_send_verify.isEnabled = true
                wx_send_verify.setTextColor(resources.getColor(R.color.color_E62129))
                wx_send_verify.text = this@WxRegisterActivity.getString(R.string.send_code)
                wx_send_verify.isClickable = true
            } else {
                // Blocks repeat sends while counting, so a second request cannot overlap a running
                // countdown.
                wx_send_verify.isClickable = false
                mCurrentNum--
                wx_send_verify.postDelayed(this, TIME)
            }
        }
    }

    private var wxNickname: String? = null
    private var wxOpenId: String? = null
    private var wxProfile: String? = null

    // Any extra that is missing stays null, and the commit handler then builds no entity.
    override fun initData() {
        mIMManager = IMManager(this)
        mSmsPresenter.attachView(this)
        mSaveWxInfoPresenter.attachView(this)
        wxNickname = intent.getStringExtra("wxNickname")
        wxOpenId = intent.getStringExtra("wxOpenId")
        wxProfile = intent.getStringExtra("wxProfile")
    }

    override fun initView() {
        wx_register_back.setOnClickListener { finish() }
        wx_send_verify.setOnClickListener {
            phone = wx_phone_edit.text.toString()
            // Checks run in order: an empty phone gets one message and a malformed phone gets
            // another, so only a non-empty phone accepted by CommonUtil.isPhone reaches smssend.
            when {
                TextUtils.isEmpty(phone) -> Toast.makeText(this, R.string.login_account_text, Toast.LENGTH_SHORT).show()
                !CommonUtil.isPhone(phone) -> Toast.makeText(this, R.string.login_account_err, Toast.LENGTH_SHORT).show()
                else -> mSmsPresenter.smssend(phone, 5)
            }
        }
        wx_register_commit.setOnClickListener {
            phone = wx_phone_edit.text.toString()
            code = wx_verify_edit.text.toString()

            // The first failing check (empty phone, invalid phone, empty code) shows its toast and
            // stops; the password field is never read here.
            when {
                TextUtils.isEmpty(phone) -> Toast.makeText(this, R.string.login_account_text, Toast.LENGTH_SHORT).show()
                !CommonUtil.isPhone(phone) -> Toast.makeText(this, R.string.login_account_err, Toast.LENGTH_SHORT).show()
                TextUtils.isEmpty(code) -> Toast.makeText(this, R.string.register_code_hint, Toast.LENGTH_SHORT).show()
                else -> {

                    var mWxRegisterEntity: WxRegisterEntity? = null

                    // Only when all three extras arrived is a request sent; otherwise the click
                    // ends without a request or a message.
                    if (wxNickname != null && wxOpenId != null && wxProfile != null) {

                        mWxRegisterEntity = WxRegisterEntity(
                            "",
                            code,
                            "",
                            phone,
                            wxNickname!!,
                            wxOpenId!!,
                            wxProfile!!

                        )
                    }

                    if (mWxRegisterEntity != null) {
                        mSaveWxInfoPresenter.wxRegister(mWxRegisterEntity)
                    }
                }
            }
        }
    }

    override fun verifyCodeResult(smsSendBean: SmsSendBean) {
    }

    override fun getCodeResult(smsSendBean: SmsSendBean) {
        // Matches the exact string "SUCCESS"; any other message is shown to the user as-is.
        when (smsSendBean.message){
            "SUCCESS" -> {
                // Reset before posting so a fresh send always restarts the full 60 seconds; a
                // countdown already queued by an earlier send is replaced, not doubled.
                mCurrentNum = 60
                wx_send_verify.removeCallbacks(countDown)
                wx_send_verify.post(countDown)
                // Grey marks the counting state; the runnable switches back to red at zero.
                wx_send_verify.setTextColor(resources.getColor(R.color.color_999999))
            }
            else -> Toast.makeText(this,smsSendBean.message,Toast.LENGTH_SHORT).show()
        }

    }

    override fun saveResult(wxRegisterBean: WxRegisterBean) {
        // Success is judged by non-null data with a non-empty codeUserToken, not by the message;
        // otherwise the server message is shown as a long toast.
        if (wxRegisterBean.data != null && !TextUtils.isEmpty(wxRegisterBean.data.codeUserToken)){
            token = JSON.toJSONString(wxRegisterBean.data)
            mIMManager?.login(wxRegisterBean.data.wyyId, wxRegisterBean.data.wyyToken)

            // Reads the push registration ID saved under Constants.regiterID, defaulting to "" if
            // none is stored, and casts the result to String.
            val registrationId = SharedPreferencesUtils.getInstance().getData(Constants.regiterID, "")
            pushPresenter.sendJPushID(registrationId as String)

            val intent = Intent(this, HomeActivity::class.java)
            // finish() only schedules this screen to close, so the following startActivity still
            // launches HomeActivity and the user cannot go back here.
            finish()
            startActivity(intent)
        } else {
            ToastUtil.show(this, wxRegisterBean.message,Toast.LENGTH_LONG)
        }
    }

    override fun start() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }
}
