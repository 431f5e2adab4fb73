/*
 * Runs the login screen, where a user signs in with a phone number and SMS code, an email address
 * and emailed code, a one-tap carrier token, or WeChat. A tab click sets loginType, which decides
 * the length check and whether the send and login buttons go to the SMS and verify presenters or
 * to the LoginPresenter email calls. The presenters answer through the contract callbacks, and
 * every successful result takes one path: store the login data as JSON, log in to IMManager, send
 * the push id, then finish and open HomeActivity. The send button's countdown is a Runnable that
 * reposts itself on that button every second, started by the send callbacks and removed in
 * onDestroy. EventBus registration in initData lets a LoginFinish event close the screen.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.example.pay.WXApiBusiness
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.event.LoginFinish
import com.norrovio.net.mvp.contract.LoginContract
import com.norrovio.net.mvp.contract.SmsContract
import com.norrovio.net.mvp.contract.VerifyLoginContract
import com.norrovio.net.mvp.model.bean.LoginBean
import com.norrovio.net.mvp.model.bean.LoginBean.LoginInfo
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.presenter.LoginPresenter
import com.norrovio.net.mvp.presenter.PushPresenter
import com.norrovio.net.mvp.presenter.SmsSendPresenter
import com.norrovio.net.mvp.presenter.VerifyLoginPresenter
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.EditTextUtil
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.IMManager
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.netease.nim.uikit.event.RefreshChatListEvent

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginActivity : BaseActivity(), LoginContract.View, SmsContract.View, VerifyLoginContract.View {

    /**
     * Created in initData; the login callbacks call it through ?. so a result arriving before
     * initData skips the IM login instead of throwing.
     */
    private var mIMManager: IMManager? = null
    /**
     * Assigned only in initAliLogin; the token callbacks use !! and rely on that assignment having
     * happened first.
     */
    internal var mAlicomAuthHelper: PhoneNumberAuthHelper? = null
    /**
     * Rebuilt by initListener on every one-tap click, and handed to the helper right after.
     */
    private var mTokenListener: TokenResultListener? = null
    private val pushPresenter by lazy { PushPresenter() }
    /**
     * Preference-backed flag that doAfterLogin sets to true after every successful login.
     */
    private var isGuideLoad by Preference("isGuideLoad", false)
    internal val mPresenter: LoginPresenter by lazy { LoginPresenter() }
    private val mSmsPresenter by lazy { SmsSendPresenter() }
    private val verifyLoginPresenter by lazy { VerifyLoginPresenter() }
    /**
     * Preference-backed; after a successful login it holds the whole data object serialized as
     * JSON, not only codeUserToken.
     */
    private var token by Preference("token", "")
    /**
     * One-tap token taken from a successful TokenRet and passed to mPresenter.keyLogin.
     */
    internal var aliToken: String = ""
    /**
     * Backed by the "role" preference; doAfterLogin fills it with USER_TYPE_MER when empty and
     * also writes it through SharedPreferencesUtils under the same key.
     */
    private var userType by Preference("role", "")

    /**
     * Seconds left on the send button; both send callbacks reset it to 60 and countDown lowers it
     * by one per tick.
     */
    private var mCurrentNum: Int = 60
    /**
     * Delay in milliseconds between countdown ticks and before the first tick.
     */
    private val TIME: Long = 1000
    /**
     * 1 means phone and SMS mode and 2 means email mode; the two tab layouts switch it, and the
     * send and login handlers branch on it.
     */
    private var loginType = 1
    /**
     * Each tick shows the current count and then either stops at zero or decrements and reposts
     * itself. Example: a send sets 60 and shows "60S"; the first tick a second later shows "60S"
     * and sets 59; the tick that finds 0, about 61 seconds in, restores the button.
     */
    private val countDown = object : Runnable {
        override fun run() {
            findViewById<TextView>(R.id.login_send_sms).text = mCurrentNum.toString() + "S"
            // At zero the button is re-enabled and made clickable, and its label returns to
            // send_code, replacing the "0S" written just above.
            if (mCurrentNum == 0) {
                findViewById<TextView>(R.id.login_send_sms).removeCallbacks(this)
                findViewById<TextView>(R.id.login_send_sms).isEnabled = true
                findViewById<TextView>(R.id.login_send_sms).setTextColor(
                        resources.getColor(
                                R.color.color_E62129
                        )
                )
                findViewById<TextView>(R.id.login_send_sms).text = getString(R.string.send_code)
                findViewById<TextView>(R.id.login_send_sms).isClickable = true
            } else {
                // Only clickability is cleared during the countdown, which is enough to block
                // repeated taps; the tick at zero sets it back.
                findViewById<TextView>(R.id.login_send_sms).isClickable = false
                mCurrentNum--
                findViewById<TextView>(R.id.login_send_sms).postDelayed(this, TIME)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        mIMManager = IMManager(this)
        mSmsPresenter.attachView(this)
        verifyLoginPresenter.attachView(this)
    }

    /**
     * Both callbacks switch to the UI thread before touching the helper, views or toasts.
     */
    private fun initListener() {

        mTokenListener = object : TokenResultListener {

            override fun onTokenSuccess(ret: String) {
                this@LoginActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        var tokenRet: TokenRet? = null
                        try {
                            // A parse failure leaves tokenRet null, so the check below silently
                            // drops the callback.
                            tokenRet = JSON.parseObject(ret, TokenRet::class.java)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                        // Only this exact code string starts the login; any other code reported
                        // through onTokenSuccess does nothing.
                        if (tokenRet != null && "600000" == tokenRet.code) {
                            aliToken = tokenRet.token
                            // The carrier page is closed before keyLogin runs; the server answer
                            // comes back in keyLoginData.
                            mAlicomAuthHelper!!.quitLoginPage()
                            Log.e("====", "获取token成功")
                            mPresenter.keyLogin(aliToken)
                        }
                    }
                })
            }

            override fun onTokenFailed(ret: String) {
                this@LoginActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // The loading state is hidden first, so it clears even when the failure
                        // text cannot be parsed and no toast appears.
                        mAlicomAuthHelper!!.hideLoginLoading()
                        try {
                            val tokenRet = JSON.parseObject(ret, TokenRet::class.java)
                            ToastUtil.show(this@LoginActivity, tokenRet!!.msg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }

    }

    /**
     * Removing countDown stops a pending tick from running after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        findViewById<TextView>(R.id.login_send_sms).removeCallbacks(countDown)
    }
    override fun initView() {
        mPresenter.attachView(this)
        // maxEms sets the width in ems, not a character count; the tab clicks apply the character
        // cap through CommonUtil.setInputMaxLength with 11 or 30.
        findViewById<EditText>(R.id.account_tag).maxEms = 11
        // The clear icon is shown only while the account field holds text.
        findViewById<EditText>(R.id.account_tag).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (!TextUtils.isEmpty(p0.toString())) {
                    findViewById<ImageView>(R.id.account_del).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.account_del).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Losing focus hides the clear icon even when text remains; regaining focus shows it again
        // only if the field is non-empty.
        findViewById<EditText>(R.id.account_tag).onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        findViewById<ImageView>(R.id.account_del).visibility = View.GONE
                    } else if (!TextUtils.isEmpty(findViewById<EditText>(R.id.account_tag).text.toString()))
                        findViewById<ImageView>(R.id.account_del).visibility = View.VISIBLE
                }
        findViewById<ImageView>(R.id.account_del).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                findViewById<EditText>(R.id.account_tag).setText("")
                findViewById<ImageView>(R.id.account_del).visibility = View.GONE
            }
        })

        // Email mode allows up to 30 characters, highlights the password-style tab, and empties
        // the account and code fields so text typed in one mode does not carry into the other.
        findViewById<LinearLayout>(R.id.login_email_layout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                loginType = 2;
                findViewById<EditText>(R.id.account_tag).setHint(getString(R.string.email_hint))
                CommonUtil.setInputMaxLength(findViewById<EditText>(R.id.account_tag),30)
                findViewById<TextView>(R.id.wx_sms_tv).setTextColor(resources.getColor(R.color.color_919193))
                findViewById<TextView>(R.id.wx_password_tv).setTextColor(resources.getColor(R.color.color_333))
                findViewById<View>(R.id.login_email_dot).visibility = View.VISIBLE
                findViewById<View>(R.id.login_sms_dot).visibility = View.GONE
                findViewById<EditText>(R.id.account_verify).setText("")
                findViewById<EditText>(R.id.account_tag).setText("")
            }

        })

        // Phone mode restores the 11-character cap and clears account_psw and the account field;
        // unlike the email tab, it leaves account_verify as it is.
        findViewById<LinearLayout>(R.id.login_sms_layout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                loginType = 1;
                findViewById<EditText>(R.id.account_tag).setHint(getString(R.string.login_phone_text))
                CommonUtil.setInputMaxLength(findViewById<EditText>(R.id.account_tag),11)
                findViewById<TextView>(R.id.wx_sms_tv).setTextColor(resources.getColor(R.color.color_333))
                findViewById<TextView>(R.id.wx_password_tv).setTextColor(resources.getColor(R.color.color_919193))
                findViewById<EditText>(R.id.account_psw).setText("")
                findViewById<View>(R.id.login_email_dot).visibility = View.GONE
                findViewById<View>(R.id.login_sms_dot).visibility = View.VISIBLE
                findViewById<EditText>(R.id.account_tag).setText("")
            }

        })

        // Leaving without login saves role USER_TYPE_MER but passes USER_TYPE_TOURIST as the
        // "type" extra to HomeActivity.
        findViewById<TextView>(R.id.login_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                SharedPreferencesUtils.saveString("role", Constants.USER_TYPE_MER)
                val intent = Intent(this@LoginActivity, HomeActivity::class.java)
                intent.putExtra("type", Constants.USER_TYPE_TOURIST)
                startActivity(intent)
                finish()
            }
        })
        // Each tap rebuilds the listener and reconfigures the helper before asking for a new
        // token.
        findViewById<TextView>(R.id.login_one).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                initAliLogin()
            }
        })

        // While the password field holds text, both the clear and the eye icons show; losing focus
        // hides only the clear icon.
        findViewById<EditText>(R.id.account_psw).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (!TextUtils.isEmpty(p0.toString())) {
                    findViewById<ImageView>(R.id.password_del).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.password_eye).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.password_del).visibility = View.GONE
                    findViewById<ImageView>(R.id.password_eye).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        findViewById<EditText>(R.id.account_psw).onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        findViewById<ImageView>(R.id.password_del).visibility = View.GONE
                    } else if (!TextUtils.isEmpty(findViewById<EditText>(R.id.account_psw).text.toString()))
                        findViewById<ImageView>(R.id.password_del).visibility = View.VISIBLE
                }
        findViewById<ImageView>(R.id.password_del).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                findViewById<EditText>(R.id.account_psw).setText("")
                findViewById<ImageView>(R.id.password_del).visibility = View.GONE
                findViewById<ImageView>(R.id.password_eye).visibility = View.GONE
            }
        })
        findViewById<ImageView>(R.id.password_eye).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                EditTextUtil.setPasswordEye(
                        findViewById<EditText>(R.id.account_psw),
                        findViewById<ImageView>(R.id.password_eye)
                )
            }
        })

        // Validation order: an empty account gives a toast, then phone mode needs exactly 11
        // characters, while email mode has no format check. A success comes back through
        // getCodeResult or sendEmailData, and those start the countdown.
        findViewById<TextView>(R.id.login_send_sms).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var phone = findViewById<EditText>(R.id.account_tag).text.toString()
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this@LoginActivity, R.string.login_account_text, Toast.LENGTH_LONG).show()
                } else if (loginType ==1 && phone.length != 11) {
                    Toast.makeText(this@LoginActivity, R.string.login_account_err, Toast.LENGTH_LONG).show()
                } else {
                    if(loginType ==1) {
                        mSmsPresenter.smssend(phone, 4)
                    }else{
                        mPresenter.sendEmail(phone)
                    }
                }
            }
        })

        // Checks run in order: account empty, phone length in phone mode, code empty; the first
        // failure shows a toast and stops. Phone mode goes through verifyLogin to
        // verifyLoginResult, and email mode goes through emailLogin to emailLoginData.
        findViewById<TextView>(R.id.login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val mobile = findViewById<EditText>(R.id.account_tag).text.toString()
                val password = findViewById<EditText>(R.id.account_psw).text.toString()

                val smsCode = findViewById<EditText>(R.id.account_verify).text.toString()

                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this@LoginActivity, R.string.login_account_text, Toast.LENGTH_LONG).show()
                } else if ( loginType ==1 && mobile.length != 11) {
                    Toast.makeText(this@LoginActivity, R.string.login_account_err, Toast.LENGTH_LONG).show()
                } else if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(this@LoginActivity, R.string.register_code_hint, Toast.LENGTH_LONG).show()
                } else if(loginType ==1){
                    verifyLoginPresenter.verifyLogin(mobile, smsCode)
                }else{
                    mPresenter.emailLogin(mobile, smsCode)
                }

            }
        })

        // Started for a result with request code 1; onActivityResult closes this screen when
        // registration returns RESULT_OK.
        findViewById<TextView>(R.id.register).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val mIntent = Intent(this@LoginActivity, RegisterActivity::class.java)
                startActivityForResult(mIntent, 1)
            }
        })

        findViewById<TextView>(R.id.forget).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val mIntent = Intent(this@LoginActivity, ForgetActivity::class.java)
                startActivity(mIntent)
            }
        })

        // Opens BrowseActivity with a fixed page address in the "url" extra and the user_detail
        // string as its title.
        findViewById<TextView>(R.id.user_scheme_suffix).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mIntent = Intent(this@LoginActivity, BrowseActivity::class.java)
                mIntent.putExtra("url", "https://a.api.travelapp.example/#/registration")
                mIntent.putExtra("title", getString(R.string.user_detail))
                startActivity(mIntent)
            }
        })

        /**
         * 微信登录
         */
        findViewById<LinearLayout>(R.id.login_for_wx).setOnClickListener(object : View.OnClickListener {
            // The global fields in Constants are written before loginForWx is called; this class
            // never reads them back.
            override fun onClick(p0: View?) {
                Constants.WX_FROM = "Login"
                Constants.WX_SHARE = false
                WXApiBusiness.get().loginForWx(this@LoginActivity)
            }
        })
    }

    /**
     * The loading callbacks from the presenters show nothing on this screen.
     */
    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    /**
     * Every presenter error appears only as a short toast of errorMsg.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Call order matters: initListener must build mTokenListener before getInstance and
     * setAuthListener receive it, and the UI config is set before getLoginToken, which passes 5000
     * as its timeout. The outcome arrives through mTokenListener.
     */
    private fun initAliLogin() {
        initListener()
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener)
        mAlicomAuthHelper!!.setAuthListener(mTokenListener)    // 设置回调监听
        mAlicomAuthHelper!!.setAuthSDKInfo(Constants.ali_secert)     // 设置appId和appSecret
        mAlicomAuthHelper!!.setAuthUIConfig(AuthUIConfig.Builder()
                .setLogBtnText("一键登录")
                .setLogBtnBackgroundPath("btn_radius_theme_bg_red")
                .setLogBtnTextColor(resources.getColor(R.color.white))
                .setAppPrivacyColor(resources.getColor(R.color.color_gray),resources.getColor(R.color.color_button_1))
                .setLogoHidden(false)
                .setLogoImgPath("login_logo")
                .setNavColor(resources.getColor(R.color.color_button_1))
                .setNavText("免密登录")
                .setNavTextColor(Color.WHITE)
                .setNumberColor(Color.WHITE)
                .setStatusBarColor(resources.getColor(R.color.color_button_1))
                .setLightColor(false)
                .setNumberSize(28)
                .setNumberColor(Color.BLACK)
                .create());

        // 一键登录
        mAlicomAuthHelper!!.getLoginToken(this, 5000)
    }


    /**
     * 保存数据到本地
     */
    override fun saveLoginData(loginBean: LoginInfo) {
        // Success needs non-null data and a non-empty codeUserToken; otherwise the server message
        // is shown and the user stays on this screen.
        if(loginBean.data != null && !TextUtils.isEmpty(loginBean.data?.codeUserToken)){
            token = JSON.toJSONString(loginBean.data)
            mIMManager?.login(loginBean.data!!.wyyId,loginBean.data!!.wyyToken)
            val mTokenJPush = SharedPreferencesUtils.getInstance().getData(Constants.regiterID, "")
            // The as String cast means a non-String value stored under Constants.regiterID would
            // throw here.
            pushPresenter.sendJPushID(mTokenJPush as String)
            doAfterLogin(loginBean)
        }else{
            ToastUtil.show(this, loginBean.message, Toast.LENGTH_LONG)
        }
    }

    /**
     * Runs the same steps as saveLoginData for the email login result.
     */
    override fun emailLoginData(loginBean: LoginBean.LoginInfo) {
        if(loginBean.data != null && !TextUtils.isEmpty(loginBean.data?.codeUserToken)){
            token = JSON.toJSONString(loginBean.data)
            mIMManager?.login(loginBean.data!!.wyyId,loginBean.data!!.wyyToken)
            val mTokenJPush = SharedPreferencesUtils.getInstance().getData(Constants.regiterID, "")
            pushPresenter.sendJPushID(mTokenJPush as String)
            doAfterLogin(loginBean)
        }else{
            ToastUtil.show(this, loginBean.message, Toast.LENGTH_LONG)
        }
    }

    override fun sendEmailData(smsSendBean: SmsSendBean) {
        // Email sending counts as a success only when code equals "200", while getCodeResult
        // compares message to "SUCCESS" instead.
        if (smsSendBean.code != "200") {
            ToastUtil.show(this, smsSendBean.message, Toast.LENGTH_LONG)
        } else {
            // The counter is reset before posting, so a second successful send restarts at 60. The
            // earlier posted countDown is removed first, so only one chain runs.
            mCurrentNum = 60
            findViewById<TextView>(R.id.login_send_sms).removeCallbacks(countDown)
            findViewById<TextView>(R.id.login_send_sms).postDelayed(countDown, TIME)
            findViewById<TextView>(R.id.login_send_sms).text = mCurrentNum.toString() + "S"
            findViewById<TextView>(R.id.login_send_sms).setTextColor(resources.getColor(R.color.color_999999))
        }
    }

    /**
     * ali保存数据到本地
     */
    override fun keyLoginData(loginBean: LoginInfo) {

        // The one-tap result uses the same guard and the same success steps as the phone and email
        // login paths.
        if(loginBean.data != null && !TextUtils.isEmpty(loginBean.data?.codeUserToken)){
            token = JSON.toJSONString(loginBean.data)
            mIMManager?.login(loginBean.data!!.wyyId,loginBean.data!!.wyyToken)
            val mTokenJPush = SharedPreferencesUtils.getInstance().getData(Constants.regiterID, "")
            pushPresenter.sendJPushID(mTokenJPush as String)
            doAfterLogin(loginBean)
        }else{
            ToastUtil.show(this, loginBean.message, Toast.LENGTH_LONG)
        }
    }

    /**
     * This is the one success path shared by all three login callbacks. The sticky post lets a
     * subscriber that registers later still receive the refresh event.
     */
    private fun doAfterLogin(loginBean: LoginInfo) {
        isGuideLoad = true
        EventBus.getDefault().postSticky(RefreshChatListEvent(true))
        // Example: a stored role of "" becomes USER_TYPE_MER, while a role that is already stored
        // is kept and passed on unchanged.
        if (TextUtils.isEmpty(userType)) {
            userType = Constants.USER_TYPE_MER
        }
        SharedPreferencesUtils.getInstance().saveData("role", userType)
        val homeIntent = Intent(this@LoginActivity, HomeActivity::class.java)
        homeIntent.putExtra("type", userType) // 用户商家类型
        // RESULT_OK and the login bean are set before finish so a caller that started this screen
        // for a result closes as well. HomeActivity is started after finish, and this still works
        // because finish only schedules the teardown.
        onLoginSuccess(loginBean)
        startActivity(homeIntent)
    }

    /**
     * The cast requires LoginInfo to be Serializable; otherwise building the result intent throws
     * before finish is reached.
     */
    private fun onLoginSuccess(loginBean: LoginInfo) {
        val intent = Intent()
        intent.putExtra("token", loginBean as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Any RESULT_OK closes this screen whatever the request code, so a registration that ends with
     * OK also ends the login flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * A message other than "SUCCESS" is shown as a toast and no countdown starts; on success the
     * counter is reset and the earlier chain removed, as in sendEmailData.
     */
    override fun getCodeResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.message != "SUCCESS") {
            Toast.makeText(this@LoginActivity, smsSendBean.message, Toast.LENGTH_SHORT).show()
        } else {
            mCurrentNum = 60
            findViewById<TextView>(R.id.login_send_sms).removeCallbacks(countDown)
            findViewById<TextView>(R.id.login_send_sms).postDelayed(countDown, TIME)
            findViewById<TextView>(R.id.login_send_sms).text = mCurrentNum.toString() + "S"
            findViewById<TextView>(R.id.login_send_sms).setTextColor(resources.getColor(R.color.color_999999))
        }
    }

    /**
     * Phone-code login reuses saveLoginData for its guard and success steps.
     */
    override fun verifyLoginResult(loginBean: LoginInfo) {
        saveLoginData(loginBean)
    }

    override fun verifyCodeResult(smsSendBean: SmsSendBean) {

    }

    /**
     * Events arrive only while registered, between initData and onDestroy; the !! throws if
     * isFinish is null.
     */
    @Subscribe
    fun loginFinish(loginFinish: LoginFinish) {
        if (loginFinish.isFinish!!) {
            finish()
        }
    }

    override fun start() {

    }
}
