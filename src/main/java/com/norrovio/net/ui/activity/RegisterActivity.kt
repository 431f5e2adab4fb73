/*
 * Runs a phone-number registration screen: it checks the entered fields in a fixed order, asks
 * RegiseterPresenter to register, and on a "SUCCESS" reply logs in at once through LoginPresenter
 * with the same number and password. The four presenters are attached in initView and answer
 * through the View callbacks here: doAfterRegister, getCodeResult, saveLoginData and success. A
 * good login stores the token, signs in to IMManager, sends the push id, posts LoginFinish on
 * EventBus, then opens a guide or the main screen based on the FIRST_IN flag and userType. Sending
 * an SMS code starts a countdown Runnable posted on the send button, which onDestroy removes. The
 * "from" and "type" intent extras decide where back leads and which screen follows.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.event.LoginFinish
import com.norrovio.net.mvp.contract.LoginContract
import com.norrovio.net.mvp.contract.PushContract
import com.norrovio.net.mvp.contract.RegisterContract
import com.norrovio.net.mvp.contract.SmsContract
import com.norrovio.net.mvp.model.bean.LoginBean
import com.norrovio.net.mvp.model.bean.PushBean
import com.norrovio.net.mvp.model.bean.RegisterBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.SmsType
import com.norrovio.net.mvp.presenter.LoginPresenter
import com.norrovio.net.mvp.presenter.PushPresenter
import com.norrovio.net.mvp.presenter.RegiseterPresenter
import com.norrovio.net.mvp.presenter.SmsSendPresenter
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.EditTextUtil
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.IMManager

import kotlinx.android.synthetic.main.activity_register.*

import org.greenrobot.eventbus.EventBus

class RegisterActivity : BaseActivity(), RegisterContract.View, SmsContract.View,
    LoginContract.View, PushContract.View {

    /**
     * Each presenter is built lazily on first access, which is the attachView call in initView,
     * and all but pushPresenter are detached in onDestroy.
     */
    private val mPresenter: RegiseterPresenter by lazy { RegiseterPresenter() }
    private val mSmsPresenter: SmsSendPresenter by lazy { SmsSendPresenter() }
    private val mLoginPresenter: LoginPresenter by lazy { LoginPresenter() }
    private val pushPresenter: PushPresenter by lazy { PushPresenter() }

    //im
    private var mIMManager: IMManager? = null
    //TOKEN
    private var token: String by Preference("token", "")
    /**
     * Set from the "type" extra in initData; a missing or empty extra becomes
     * Constants.USER_TYPE_MER, and it is forwarded to LoginActivity or MainActivity on leaving.
     */
    private var userType: String?=null
    /**
     * Seconds left before a new code may be requested; reset to 60 on each successful send and
     * lowered by one per countdown tick.
     */
    private var mCurrentNum = 60
    /**
     * Countdown tick interval in milliseconds (1000).
     */
    private val TIME: Long = 1 * 1000
    /**
     * Any non-empty "from" extra makes the back view reopen LoginActivity instead of only
     * finishing.
     */
    private var from: String? = ""

    override fun layoutId(): Int {
        return R.layout.activity_register
    }

    override fun initData() {
        mIMManager = IMManager(this)
        from = intent.getStringExtra("from")
        userType=intent.getStringExtra("type")
        if (TextUtils.isEmpty(userType)){
            userType= Constants.USER_TYPE_MER
        }
    }

    override fun start() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        mSmsPresenter.attachView(this)
        mLoginPresenter.attachView(this)
        pushPresenter.attachView(this)

        register.setOnClickListener {
            val account = account_tag.text.toString()
            // The right side still refers to the code view, because the local name is only in
            // scope after its initializer; later uses in this block mean the string.
            val code = code.text.toString()
            val password = password.text.toString()
            val passwordAgain = password_again.text.toString()

            // Checks stop at the first failure and show one toast: empty number, non-phone number,
            // empty code, empty password, password under 8 characters (a 7-character "abc1234"
            // fails), empty confirmation, then mismatch.
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(this, R.string.login_account_text, Toast.LENGTH_SHORT).show()
            } else if (!CommonUtil.isPhone(account)) {
                Toast.makeText(this, R.string.login_account_err, Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, R.string.register_code_hint, Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.login_account_psw, Toast.LENGTH_SHORT).show()
            } else if(password.length<8) {
                Toast.makeText(this, R.string.password_length_error, Toast.LENGTH_SHORT).show()
            }else if (TextUtils.isEmpty(passwordAgain)) {
                Toast.makeText(this, R.string.login_account_psw_again, Toast.LENGTH_SHORT).show()
            } else if (password != passwordAgain) {
                Toast.makeText(this, R.string.login_psw_not_equal, Toast.LENGTH_SHORT).show()
            } else {
                mPresenter.register(account, password,code)
            }
        }

        back.setOnClickListener {
           if (TextUtils.isEmpty(from)){
               finish()
           }else{
               val intent = Intent(this, LoginActivity::class.java)
               intent.putExtra("type",userType)
               startActivity(intent)
               finish()
           }

        }

        // Leaves without registering: broadcasts LoginFinish, then opens MerGuideActivity if
        // FIRST_IN is unset or true, otherwise MainActivity with Constants.USER_TYPE_MER
        // regardless of userType.
        register_kk.setOnClickListener {
           loginFinish()
            val first = SharedPreferencesUtils.getBoolean(Constants.FIRST_IN, true)
            if (first) {
                val intent = Intent(this, MerGuideActivity::class.java)
                setResult(Activity.RESULT_OK)
                finish()
                startActivity(intent)
            } else {
                val intent = Intent(this, MainActivity::class.java)
                setResult(Activity.RESULT_OK)
                intent.putExtra("type",Constants.USER_TYPE_MER)
                finish()
                startActivity(intent)
            }
        }

        send_code.setOnClickListener {
            val account = account_tag.text.toString()
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(this, R.string.login_account_text, Toast.LENGTH_SHORT).show()
            } else {
                // The SMS type is sent as the enum's ordinal, so reordering SmsType's constants
                // changes the number the server receives.
                mSmsPresenter.smssend(account,SmsType.REGISTER.ordinal)
            }
        }

        // verify the code once the code field loses focus
        code.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val account = account_tag.text.toString()
                val code = code.text.toString()

                // The check runs only when both number and code are filled, and only when focus
                // leaves the code field.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(code)) {
                    mSmsPresenter.verifyCode(account,SmsType.REGISTER.ordinal,code)
                }
            }
        }


        // Shows the clear button only while the number field holds text.
        account_tag.addTextChangedListener(object : TextWatcher {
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
        // The clear button is hidden whenever the field loses focus and returns on focus only if
        // text is present.
        account_tag.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                account_del.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(account_tag.text.toString())) {
                    account_del.visibility = View.VISIBLE
                }
            }
        }
        account_del.setOnClickListener {
            account_tag.setText("")
            account_del.visibility = View.GONE
        }
        // Both the clear and eye buttons follow the text, but on blur only the clear button is
        // hidden, so the eye stays usable.
        password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    password_del.visibility = View.VISIBLE
                    password_eye.visibility = View.VISIBLE
                } else {
                    password_del.visibility = View.GONE
                    password_eye.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        password.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                password_del.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(password.text.toString())) {
                    password_del.visibility = View.VISIBLE
                }
            }
        }
        password_del.setOnClickListener {
            password.setText("")
            password_del.visibility = View.GONE
        }

        password_again.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    password_again_eye.visibility = View.VISIBLE
                    password_again_del.visibility = View.VISIBLE
                } else {
                    password_again_del.visibility = View.GONE
                    password_again_eye.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        password_again.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                password_again_del.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(password_again.text.toString())) {
                    password_again_del.visibility = View.VISIBLE
                }
            }
        }
        password_again_del.setOnClickListener {
            password_again.setText("")
            password_again_del.visibility = View.GONE
        }

        // EditTextUtil.setPasswordEye receives both the field and its eye button.
        password_eye.setOnClickListener {
            EditTextUtil.setPasswordEye(password, password_eye)
        }

        password_again_eye.setOnClickListener {
            EditTextUtil.setPasswordEye(password_again, password_again_eye)
        }


        // Opens the user agreement page in BrowseActivity, passing its address as "url" and the
        // user_detail string as "title".
        user_scheme_suffix.setOnClickListener {
            val intent = Intent(this, BrowseActivity::class.java)
            intent.putExtra(
                "url",
                "https://app.example/#/registration"
            )
            Log.e("====","url=https://app.example/#/registration")
            intent.putExtra("title", getString(R.string.user_detail))
            startActivity(intent)
        }

    }


    /**
     * Only the exact message "SUCCESS" counts as success; any other message is shown as a toast.
     * The login reads the fields again, so it uses whatever they hold now.
     */
    override fun doAfterRegister(registerBean: RegisterBean) {
        when (registerBean.message) {
            "SUCCESS" -> {
                Toast.makeText(this, R.string.login_register_success, Toast.LENGTH_SHORT).show()
                mLoginPresenter.login(account_tag.text.toString(), password.text.toString())
            }
            else -> {
                Toast.makeText(this, registerBean.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * On success the countdown restarts from 60: any pending tick is removed first so two tick
     * chains never run together, and the first tick comes one second later.
     */
    override fun getCodeResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.message) {
            "SUCCESS" -> {
                mCurrentNum = 60
                send_code.removeCallbacks(countDown)
                send_code.postDelayed(countDown, TIME)
                send_code.setTextColor(resources.getColor(R.color.color_999999))
            }
            else -> {
                Toast.makeText(this, smsSendBean.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun verifyCodeResult(smsSendBean: SmsSendBean) {}

    // counts down the resend delay on the send-code button
    private val countDown: Runnable = object : Runnable {
        // Starting at 60, ticks show "60S" down to "0S" over about 61 seconds; on the tick showing
        // 0 the button returns to the send_code label and red text and can be clicked again.
        override fun run() {
            send_code.text = mCurrentNum.toString() + "S"
            if (mCurrentNum == 0) {
                send_code.removeCallbacks(this)
                send_code.isEnabled = true
                send_code.setTextColor(resources.getColor(R.color.color_E62129))
                send_code.text = getString(R.string.send_code)
                send_code.isClickable = true
            } else {
                send_code.isClickable = false
                // Decrementing after the label is drawn is why the count shown starts at 60 and
                // the last value drawn is 0.
                mCurrentNum--
                send_code.postDelayed(this, TIME)
            }
        }
    }



    override fun keyLoginData(loginBean: LoginBean.LoginInfo) {
    }

    override fun emailLoginData(loginBean: LoginBean.LoginInfo) {
    }

    /**
     * Login counts as good only when data exists and codeUserToken is non-empty; the whole data
     * object is then stored as JSON in the "token" preference before IM login and the push id
     * request.
     */
    override fun saveLoginData(loginBean: LoginBean.LoginInfo) {
        if (loginBean.data != null && !TextUtils.isEmpty(loginBean.data.codeUserToken)
        ) {
            token = JSON.toJSONString(loginBean.data)
            mIMManager?.login(loginBean.data.wyyId, loginBean.data.wyyToken)
            // The push id is read from shared preferences under Constants.regiterID at this
            // moment.
            pushPresenter.sendJPushID(
                SharedPreferencesUtils.getString(Constants.regiterID)
            )
            doAfterLogin()
        } else {
            ToastUtil.show(this,loginBean.message,Toast.LENGTH_LONG)
        }

    }

    override fun sendEmailData(smsSendBean: SmsSendBean) {
    }

    override fun success(pushBean: PushBean) {
        when (pushBean.code) {
            "200" -> {
            }
        }
    }

    /**
     * Posts LoginFinish(true) on the default EventBus so that any subscribers receive it.
     */
    fun loginFinish(){
        EventBus.getDefault().post(LoginFinish(true))
    }



    /**
     * Routes after login: with FIRST_IN unset or true, Constants.USER_TYPE_FAC opens
     * FacGuideActivity and every other type opens MerGuideActivity; otherwise MainActivity opens
     * with userType as "type". setResult comes before finish so the caller receives RESULT_OK.
     */
    fun doAfterLogin(){
        loginFinish()
        if (TextUtils.isEmpty(userType)){
            userType = Constants.USER_TYPE_MER
        }
        val first = SharedPreferencesUtils.getBoolean(Constants.FIRST_IN, true)
        if (first) {
            if (userType == Constants.USER_TYPE_FAC){
                val intent = Intent(this, FacGuideActivity::class.java)
                setResult(Activity.RESULT_OK)
                finish()
                startActivity(intent)
            }else{
                val intent = Intent(this, MerGuideActivity::class.java)
                setResult(Activity.RESULT_OK)
                finish()
                startActivity(intent)
            }

        } else {
            val intent = Intent(this, MainActivity::class.java)
            setResult(Activity.RESULT_OK)
            intent.putExtra("type",userType )
            finish()
            startActivity(intent)

        }
    }


    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    /**
     * Errors from any attached presenter appear here as a short toast of errorMsg; errorCode is
     * not used.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the tick stops the countdown from touching send_code after the screen is
        // destroyed.
        send_code.removeCallbacks(countDown)
        // pushPresenter stays attached: its push id request, sent just before finish, must not be
        // cancelled.
        mPresenter.detachView()
        mSmsPresenter.detachView()
        mLoginPresenter.detachView()
    }


    /**
     * The hardware back key always opens LoginActivity with userType, unlike the back view, which
     * checks "from"; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("type", userType)
            startActivity(intent)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}
