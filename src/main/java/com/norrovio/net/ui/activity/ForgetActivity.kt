/*
 * Handles the first stage of a password reset: the user enters a phone number, requests an SMS
 * code and submits it for verification. Both requests go through SmsSendPresenter with type 4. Its
 * callbacks getCodeResult and verifyCodeResult treat only the exact message "SUCCESS" as success
 * and toast anything else. A verified code opens ForgetConfirmActivity with the phone number, and
 * when that screen returns result code 1 this one closes too. A Runnable countdown keeps the send
 * button disabled after each sent code.
 */
package com.norrovio.net.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.ForgetPswContract
import com.norrovio.net.mvp.contract.SmsContract
import com.norrovio.net.mvp.model.bean.ForgetPswBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.SmsType
import com.norrovio.net.mvp.presenter.ForgetPswPresenter
import com.norrovio.net.mvp.presenter.SmsSendPresenter
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.Preference
import kotlinx.android.synthetic.main.activity_forget_psw.*

class ForgetActivity : BaseActivity(), ForgetPswContract.View,SmsContract.View {
    // On success the counter is reset to 60 and the button is disabled before the first tick is
    // posted one second later.
    override fun getCodeResult(smsSendBean: SmsSendBean) {
        when(smsSendBean.message){
            "SUCCESS"->{
                Toast.makeText(this,R.string.send_code_success,Toast.LENGTH_SHORT).show()
                mCurrentNum = 60
                send_code.isEnabled = false
                send_code.postDelayed(countDown, TIME)
            }
            else->{
                Toast.makeText(this,smsSendBean.message,Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun verifyCodeResult(smsSendBean: SmsSendBean) {
        when(smsSendBean.message){
            "SUCCESS"->{
                val intent = Intent(this, ForgetConfirmActivity::class.java)
                intent.putExtra("phone",account_tag.text.toString())
                // Request code 1 is not checked in onActivityResult; only the result code decides
                // whether this screen closes.
                startActivityForResult(intent,1)
            }
            else->{
                Toast.makeText(this,smsSendBean.message,Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun resetPswResult(forgetPswBean: ForgetPswBean) {

    }

    // Both presenters are created lazily on first use, which is attachView in initView, so that
    // call must come before any button can trigger a request.
    private val mPresenter: ForgetPswPresenter by lazy { ForgetPswPresenter() }
    private val mSmsPresenter : SmsSendPresenter by lazy { SmsSendPresenter() }
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    // Errors reported to this view are shown as a toast with their message; the error code is not
    // used.
    override fun showError(errorMsg: String, errorCode: Int) {
        Toast.makeText(this,errorMsg,Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1){
            finish()
        }
    }
    private var token: String by Preference("token", "")
    override fun layoutId(): Int =R.layout.activity_forget_psw
    override fun initData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        mSmsPresenter.attachView(this)
        // return
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // account writer
        findViewById<EditText>(R.id.account_tag).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    account_del.visibility = View.VISIBLE
                } else {
                    account_del.visibility = View.GONE
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // On losing focus the clear icon hides; on gaining focus it reappears only when the field
        // already holds text.
        findViewById<EditText>(R.id.account_tag).setOnFocusChangeListener { _,
                                                                         hasFocus -> if (!hasFocus) account_del.visibility =
           View.GONE else {
            if (!TextUtils.isEmpty(account_tag.text.toString())) account_del.visibility =
               View.VISIBLE
        }
        }


        // clear account input
        account_del.setOnClickListener {
            findViewById<EditText>(R.id.account_tag).setText("")
            account_del.visibility = View.GONE
        }
        // send sms code
        send_code.setOnClickListener {
            // Only emptiness is checked before sending; the phone-format check happens only on the
            // next button.
            val accont = account_tag.text.toString()
            when{
                TextUtils.isEmpty(accont)->Toast.makeText(this,R.string.login_account_text,Toast.LENGTH_SHORT).show()
                else-> mSmsPresenter.smssend(accont, 4)
            }
        }
        // next
        next.setOnClickListener {
            val accont = account_tag.text.toString()
            val smscode = code.text.toString()
            Log.e("====","SmsType.UPDATE.ordinal="+ SmsType.UPDATE.ordinal)
            // Checks run in order and stop at the first failure: empty account, then phone format
            // via CommonUtil.isPhone, then empty code.
            when{
                TextUtils.isEmpty(accont)->Toast.makeText(this,R.string.login_account_text, Toast.LENGTH_SHORT)
                    .show()
                !CommonUtil.isPhone(accont) -> Toast.makeText(this,R.string.login_account_err, Toast.LENGTH_SHORT)
                    .show()
                TextUtils.isEmpty(smscode)->Toast.makeText(this,R.string.register_code_hint, Toast.LENGTH_SHORT)
                    .show()
                else -> mSmsPresenter.verifyCode(accont, 4, smscode)

            }
        }
    }

    override fun start() {
    }

    private var mCurrentNum = 60
    private val TIME = 1000L
    // Each tick shows the remaining seconds, then counts down and reposts itself one second later.
    // Starting from 60, the text runs from 60S down to 0S. The tick that sees 0 restores the
    // send_code label and re-enables the button, so the wait is about 61 seconds.
    private val countDown = object : Runnable {
        override fun run() {
            send_code.text = "$mCurrentNum" + "S"
            if (mCurrentNum == 0) {
                send_code.removeCallbacks(this)
                send_code.isEnabled = true
                send_code.text = getString(R.string.send_code)
            } else {
                mCurrentNum -= 1
                send_code.postDelayed(this, TIME)
            }
        }
    }


}
