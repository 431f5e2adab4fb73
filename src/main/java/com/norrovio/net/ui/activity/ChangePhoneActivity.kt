/*
 * Lets the user change a bound phone number or, when launched with a type other than 1, an email
 * address, using one input screen. The input box and the code box each copy their text into the
 * account and code fields as the user types, and the save button is enabled only while both fields
 * are non-empty. Tapping the verify button asks the SMS presenter or the login presenter for a
 * code. A success reply from either starts the same countdown runnable on the verify button. Save
 * sends account and code to the phone or email presenter, and a success reply hands the new value
 * back in the result intent and closes the screen.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.showToast
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.LoginContract
import com.norrovio.net.mvp.contract.SmsContract
import com.norrovio.net.mvp.contract.UpdateEmailContract
import com.norrovio.net.mvp.contract.UpdatePhoneContract
import com.norrovio.net.mvp.model.bean.LoginBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.presenter.LoginPresenter
import com.norrovio.net.mvp.presenter.SmsSendPresenter
import com.norrovio.net.mvp.presenter.UpdateEmailPresenter
import com.norrovio.net.mvp.presenter.UpdatePhonePresenter
import kotlinx.android.synthetic.main.activity_phone_layout.*

class ChangePhoneActivity : BaseActivity(), UpdatePhoneContract.View, UpdateEmailContract.View, SmsContract.View,LoginContract.View {
    private val updatePhonePresenter by lazy { UpdatePhonePresenter() }
    private val updateEmailPresenter by lazy { UpdateEmailPresenter() }
    private val smsSendPresenter by lazy { SmsSendPresenter() }
    private val loginPresenter by lazy { LoginPresenter() }
    // 1 selects phone mode and any other value selects email mode. The value is checked in
    // initData, on the verify tap and on the save tap.
    private var type = 1

    override fun layoutId(): Int {
        return R.layout.activity_phone_layout
    }

    override fun initData() {
        smsSendPresenter.attachView(this)
        updatePhonePresenter.attachView(this)
        updateEmailPresenter.attachView(this)
        loginPresenter.attachView(this)
        // A missing extra falls back to 1, so the screen opens in phone mode.
        type = intent.getIntExtra("type",1)
        if (type==1){
            initTitle(getString(R.string.change_phone_title),"",null)
        }else{
            initTitle(getString(R.string.change_email_title),"",null)
            // Only the title and hint change for email; the same input box and account field are
            // used in both modes.
            change_phone_edit.hint = getString(R.string.change_email_hint)
        }

    }

    override fun initView() {
        change_phone_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear button beside the box is shown only while the box has text. Tapping it
                // empties the box, which runs this watcher again and hides the button.
                account = s.toString()
                if (TextUtils.isEmpty(account)){
                    phone_edit.visibility = View.GONE
                }else{
                    phone_edit.visibility = View.VISIBLE
                }
                // Both watchers apply this same rule, so the button follows whichever box changed
                // last. For example, account "a" with an empty code leaves the button disabled.
                phone_save_commit.isEnabled = !TextUtils.isEmpty(account)&&!TextUtils.isEmpty(code)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        verify_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                code = s.toString()
                phone_save_commit.isEnabled = !TextUtils.isEmpty(account)&&!TextUtils.isEmpty(code)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // An empty account only shows a toast, so no request is sent and no countdown starts.
        verify_tv.setOnClickListener {
            if (TextUtils.isEmpty(account)){
                showToast(this@ChangePhoneActivity,getString(R.string.phone_hint))
            }else{
                if (type==1){
                    smsSendPresenter.smssend(account,2)
                }else{
                    loginPresenter.sendEmail(account)
                }
            }
        }
        phone_save_commit.setOnClickListener {
            if(type==1){
                // This runs only while the button is enabled, so account and code are both
                // non-empty here. The reply arrives in updatePhoneResult or modifyEmailResult.
                updatePhonePresenter.updatePhone(account,code)
            }else{
                updateEmailPresenter.modifyEmail(account,code)
            }
        }
        phone_edit.setOnClickListener {
            change_phone_edit.setText("")
        }

    }
    // These are declared below initView but set when the object is built, so the listeners start
    // from empty strings.
    private var account = ""
    private var code = ""

    override fun updatePhoneResult(stringBean: StringBean) {
        if (stringBean.code==Constants.code_success){
            showToast(this,"修改成功")
            // The new number is written into this screen's own launch intent and returned with
            // RESULT_OK, so the caller reads it under the key "phone".
            intent.putExtra("phone",account)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }else{
            showToast(this,stringBean.message)
        }
    }

    override fun modifyEmailResult(stringBean: StringBean) {
        if (stringBean.code==Constants.code_success){
            showToast(this,"修改成功")
            intent.putExtra("email",account)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }else{
            showToast(this,stringBean.message)
        }
    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued tick so the countdown does not touch the button after the screen is
        // gone.
        verify_tv.removeCallbacks(countDown)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }
    // Seconds left on the resend countdown; each successful send resets it to 60.
    private var mCurrentNum = 60
    // Tick interval in milliseconds, one second per tick.
    private val TIME = 1000L
    override fun getCodeResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code.toInt() == Constants.code_success) {
            mCurrentNum = 60
            // The countdown starts here and ticks every TIME ms. Each tick shows the number, then
            // decrements, so a start of 60 runs 60S down to 0S before the button re-arms. The button
            // is blocked from now on, and a countdown already queued is replaced, not doubled.
            verify_tv.isClickable = false
            verify_tv.removeCallbacks(countDown)
            verify_tv.postDelayed(countDown, TIME)
            verify_tv.text = mCurrentNum.toString()+"S"
            verify_tv.setTextColor(resources.getColor(R.color.color_999999))
        } else {
            showToast(this, smsSendBean.message)
        }
    }
    // Resend countdown on the verify button, ticking once per TIME ms
    private val countDown = object : Runnable {
        override fun run() {
            // The current value is shown first, so the last run displays 0S and then re-arms the
            // button in that same run.
            verify_tv.text = mCurrentNum.toString()+"S"
            if (mCurrentNum == 0) {
                verify_tv.removeCallbacks(this)
                verify_tv.isEnabled = true
                verify_tv.setTextColor(resources.getColor(R.color.color_E62129))
                verify_tv.text = getString(R.string.send_code)
                verify_tv.isClickable = true
            } else {
                verify_tv.isClickable = false
                mCurrentNum--
                verify_tv.postDelayed(this, TIME)
            }
        }
    }

    override fun verifyCodeResult(smsSendBean: SmsSendBean) {
    }

    override fun sendEmailData(smsSendBean: SmsSendBean) {
        // Same countdown start as getCodeResult, used after an email code is sent. Both share
        // mCurrentNum and countDown, so a send from either one restarts the single countdown.
        if (smsSendBean.code.toInt() == Constants.code_success) {
            mCurrentNum = 60
            verify_tv.isClickable = false
            verify_tv.removeCallbacks(countDown)
            verify_tv.postDelayed(countDown, TIME)
            verify_tv.text = mCurrentNum.toString()+"S"
            verify_tv.setTextColor(resources.getColor(R.color.color_999999))
        } else {
            showToast(this, smsSendBean.message)
        }
    }

    override fun saveLoginData(loginBean: LoginBean.LoginInfo) {
    }

    override fun keyLoginData(loginBean: LoginBean.LoginInfo) {
    }

    override fun emailLoginData(loginBean: LoginBean.LoginInfo) {
    }


}
