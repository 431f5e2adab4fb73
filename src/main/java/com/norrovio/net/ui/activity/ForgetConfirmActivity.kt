/*
 * Lets the user set a new password twice and asks the presenter to reset it for the phone number
 * passed in the launching intent. The presenter is attached in initView and detached in onDestroy,
 * so it only reports back while this screen exists. Results come back through resetPswResult or
 * showError. Each password field shows its clear and eye icons only while it holds text, and the
 * clear icon also hides when the field loses focus.
 */
package com.norrovio.net.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.ForgetPswContract
import com.norrovio.net.mvp.model.bean.ForgetPswBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.presenter.ForgetPswPresenter
import com.norrovio.net.utils.EditTextUtil

class ForgetConfirmActivity : BaseActivity(), ForgetPswContract.View {
    /**
     * Created on first access, which is attachView in initView; the confirm click and onDestroy
     * use the same instance.
     */
    private val mPresenter: ForgetPswPresenter by lazy {
        ForgetPswPresenter()
    }


    override fun layoutId(): Int {
        return R.layout.activity_forget_psw_confirm
    }

    override fun initView() {
        // Falls back to an empty string when the launching intent has no "phone" extra, and that
        // value is still sent to resetPsw.
        val phone = intent?.getStringExtra("phone") ?: ""

        // Attached before any click listener exists, so a resetPsw triggered by confirm always has
        // a view to report to.
        mPresenter.attachView(this)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // The second field's clear icon starts hidden; its watcher and focus listener below show
        // it once the field has text.
        findViewById<ImageView>(R.id.password_again_del).visibility = View.GONE

        // Checks run in a fixed order and stop at the first failure, so only one toast appears.
        // The order is: password empty, password shorter than 8, confirmation empty, then
        // mismatch. For example, "abc123" (6 chars) with an empty confirmation shows only
        // password_length_error.
        findViewById<TextView>(R.id.confirm).setOnClickListener {

            val mPassword = findViewById<EditText>(R.id.password).text.toString()
            val mPasswordAgain = findViewById<EditText>(R.id.password_again).text.toString()

            if (TextUtils.isEmpty(mPassword)) {
                Toast.makeText(
                        this, R.string.login_account_psw,
                        Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else if (mPassword.length < 8) {
                Toast.makeText(
                        this, R.string.password_length_error,
                        Toast.LENGTH_SHORT
                )
                        .show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mPasswordAgain)) {
                Toast.makeText(
                        this, R.string.login_account_psw_again,
                        Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else if (mPasswordAgain != mPassword) {
                Toast.makeText(
                        this, R.string.login_psw_not_equal,
                        Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // Both strings are equal here, because the checks above return on any mismatch.
            mPresenter.resetPsw(mPassword, mPasswordAgain, phone)
        }


        // Runs after each edit and toggles the clear and eye icons together, from the field's new
        // content.
        findViewById<EditText>(R.id.password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.password_del).visibility = View.GONE
                    findViewById<ImageView>(R.id.password_eye).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.password_del).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.password_eye).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Losing focus hides only the clear icon; the eye icon stays. Regaining focus shows the
        // clear icon again only if the field still has text.
        findViewById<EditText>(R.id.password).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    findViewById<ImageView>(R.id.password_del).visibility = View.GONE
                } else if (!TextUtils.isEmpty(
                        findViewById<EditText>(R.id.password).text.toString()
                    )
                ) {
                    findViewById<ImageView>(R.id.password_del).visibility = View.VISIBLE
                }
            }
        // setText("") also fires the watcher above, which hides both the clear and eye icons.
        findViewById<ImageView>(R.id.password_del).setOnClickListener {
            findViewById<EditText>(R.id.password).setText("")
            findViewById<ImageView>(R.id.password_del).visibility = View.GONE
        }
        findViewById<EditText>(R.id.password_again).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.password_again_del).visibility = View.GONE
                    findViewById<ImageView>(R.id.password_again_eye).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.password_again_eye).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.password_again_del).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<EditText>(R.id.password_again).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    findViewById<ImageView>(R.id.password_again_del).visibility = View.GONE
                } else if (!TextUtils.isEmpty(
                        findViewById<EditText>(R.id.password_again).text.toString()
                    )
                ) {
                    findViewById<ImageView>(R.id.password_again_del).visibility = View.VISIBLE
                }
            }
        findViewById<ImageView>(R.id.password_again_del).setOnClickListener {
            findViewById<EditText>(R.id.password_again).setText("")
            findViewById<ImageView>(R.id.password_again_del).visibility = View.GONE
        }
        // Each eye icon passes its own field and icon to EditTextUtil, so the two fields toggle
        // independently.
        findViewById<ImageView>(R.id.password_eye).setOnClickListener {
            EditTextUtil.setPasswordEye(
                findViewById<EditText>(R.id.password),
                findViewById<ImageView>(R.id.password_eye)
            )
        }
        findViewById<ImageView>(R.id.password_again_eye).setOnClickListener {
            EditTextUtil.setPasswordEye(
                findViewById<EditText>(R.id.password_again),
                findViewById<ImageView>(R.id.password_again_eye)
            )
        }
    }

    override fun initData() {

    }

    /**
     * Left empty: this screen only calls resetPsw, so code-sending and code-verifying results are
     * not handled.
     */
    override fun getCodeResult(smsSendBean: SmsSendBean) {

    }

    override fun verifyCodeResult(smsSendBean: SmsSendBean) {

    }

    /**
     * Only the exact message "SUCCESS" counts as success. Any other message is shown as is, and
     * the screen stays open so the user can retry.
     */
    override fun resetPswResult(forgetPswBean: ForgetPswBean) {
        val message = forgetPswBean.message

        if (message != "SUCCESS") {
            Toast.makeText(this, forgetPswBean.message, Toast.LENGTH_SHORT)
                .show();
        } else {

            Toast.makeText(this, R.string.reset_success, Toast.LENGTH_SHORT)
                .show();
            // Set before finish so the caller receives result code 1 only on a successful reset.
            setResult(1)
            finish()
        }
    }

    override fun showLoading() {
    }

    /**
     * Only the message is shown; errorCode is not used.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    override fun dismissLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from delivering results to this destroyed activity.
        mPresenter.detachView()
    }

    override fun start() {
    }

}
