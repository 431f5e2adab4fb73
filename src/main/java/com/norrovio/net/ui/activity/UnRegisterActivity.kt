/*
 * Collects a user code, phone number and reason and submits an account cancellation request
 * through LoggedAddPresenter. It also attaches a UserInfoPresenter and requests user info when
 * data is initialised. Input flows from the three text fields, on the commit button, into
 * loggedAdd. The outcome comes back through loggedAddResult, which either closes the screen or
 * shows the server message. The remaining view callbacks have empty bodies.
 */
package com.norrovio.net.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.LoggedAddContract
import com.norrovio.net.mvp.contract.UserInfoContract
import com.norrovio.net.mvp.model.bean.BalanceBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.mvp.presenter.LoggedAddPresenter
import com.norrovio.net.mvp.presenter.UserInfoPresenter
import com.norrovio.net.showToast

class UnRegisterActivity : BaseActivity(), UserInfoContract.View, LoggedAddContract.View {


    /**
     * Both presenters are created lazily on first access, which happens in initData.
     */
    private val userInfoPresenter: UserInfoPresenter by lazy { UserInfoPresenter() }
    private val loggedAddPresenter: LoggedAddPresenter by lazy { LoggedAddPresenter() }

    /**
     * These hold the most recently submitted text; each tap on commit overwrites all three before
     * validation.
     */
    private var userCodeId = ""
    private var phone = ""
    private var reason = ""

    /**
     * Only a code equal to Constants.code_success counts as success, and then the screen closes.
     * Otherwise it stays open and shows the returned message.
     */
    override fun loggedAddResult(stringBean: StringBean) {
        if (stringBean.code == Constants.code_success) {
            showToast(this, getString(R.string.commit_success))
            finish()
        } else {
            showToast(this, stringBean.message)
        }
    }

    override fun initData() {
        initTitle(getString(R.string.unregister_account), "", null)
        // Both views are attached before the first request is sent.
        userInfoPresenter.attachView(this)
        loggedAddPresenter.attachView(this)
        userInfoPresenter.userInfo()
    }

    override fun initView() {
        findViewById<Button>(R.id.unregister_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val userCodeEdit = findViewById<EditText>(R.id.user_code_edit)
                userCodeId = userCodeEdit.text.toString()
                val userPhoneEdit = findViewById<EditText>(R.id.user_phone_edit)
                phone = userPhoneEdit.text.toString()
                val userReasonEdit = findViewById<EditText>(R.id.user_reason_edit)
                reason = userReasonEdit.text.toString()
                // Fields are checked in the order code, phone, reason, and only the first empty
                // one is reported. TextUtils.isEmpty treats whitespace-only text as filled, so
                // such input is submitted.
                if (TextUtils.isEmpty(userCodeId)) {
                    showToast(this@UnRegisterActivity, getString(R.string.enter_user_code))
                } else if (TextUtils.isEmpty(phone)) {
                    showToast(this@UnRegisterActivity, getString(R.string.enter_user_phone))
                } else if (TextUtils.isEmpty(reason)) {
                    showToast(this@UnRegisterActivity, getString(R.string.enter_user_reason))
                } else {
                    loggedAddPresenter.loggedAdd(userCodeId, phone, reason)
                }
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_unregister
    }

    override fun start() {

    }

    override fun showLoading() {
    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun userInfoResult(userBean: UserBean) {

    }

    override fun userFunsResult(balanceBean: BalanceBean) {

    }

    override fun companyFreezeResult(smsSendBean: SmsSendBean) {
    }
}
