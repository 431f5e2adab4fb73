/*
 * Shows a settings screen built from the push, auto-order and account state passed in the
 * launching intent, and sends row taps to web pages, other activities or confirmation dialogs. The
 * push switch works with UpdatePushPresenter through the UpdatePushContract.View callbacks. A tap
 * flips isPush and sends it, updatePushResult redraws the switch from isPush, and showError flips
 * isPush back. Logging out goes through a dialog into exitLogin, which wipes the stored token, web
 * cookies, web storage and the IM session, then opens LoginActivity and finishes.
 */
package com.norrovio.net.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.norrovio.net.MyApplication
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.im.DemoCache
import com.norrovio.net.im.Preferences
import com.norrovio.net.mvp.contract.UpdatePushContract
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.presenter.UpdatePushPresenter
import com.norrovio.net.showToast
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.AppUtils
import com.norrovio.net.utils.CleanMessageUtil
import com.norrovio.net.utils.Preference
import com.norrovio.net.view.CommonDialog
import com.netease.nim.uikit.api.NimUIKit
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebStorage
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity(), UpdatePushContract.View {
    // Read and written through the Preference delegate under the key "token". An empty value
    // counts as logged out, and exitLogin blanks it.
    private var token by Preference("token", "")  //token
    private val updatePushPresenter: UpdatePushPresenter by lazy { UpdatePushPresenter() }
    private var isPush: String = ""
    private var isAuto: Boolean = false
    // Filled from the "loggedStatus" extra. Only the value "1" sends the unregister row to the
    // checking screen rather than the unregister screen.
    private var loggedStatus = ""

    override fun initData() {
        isPush = intent.getStringExtra("isPush")
        loggedStatus = intent.getStringExtra("loggedStatus")
        isAuto = intent.getBooleanExtra("isAuto", false)
        val title = getString(R.string.setting)
        this.initTitle(title, "", null)
        updatePushPresenter.attachView(this)
        // With no stored token there is nothing to log out of, so the logout row is hidden.
        if (TextUtils.isEmpty(token)) {
            login_out.visibility = View.GONE
        }
        if (isAuto == true) {
            auto_order_layout.visibility = View.VISIBLE
        }
    }

    override fun start() {
    }


    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        // This uses the same rule as updatePushResult: only the exact code "1" selects the switch,
        // so "2", "" or any other value shows it off.
        push_status.isSelected =
                if (TextUtils.isEmpty(isPush)) false else{
            isPush == "1"
        }
        version.text = AppUtils.getVerName(this) + "(公测版)"
        clear_cache_layout.setOnClickListener { showClear() }
        login_out.setOnClickListener { showLoginOut() }
        user_detail_layout.setOnClickListener {
            ActivityUtil.startWebActivity(this,"https://api.app.example#/privacy","")
        }
        about_us_layout.setOnClickListener {
            ActivityUtil.startAboutUsActivity(this)
        }
        auto_order_layout.setOnClickListener {
            ActivityUtil.startWebActivity(this,"https://api.app.example#/autoOrder","")
        }
        push_status.setOnClickListener {
            // Toggles between "1" (on) and "2" (off); any other value, including empty, becomes
            // "1". The new value is kept locally before the request, and updatePushResult only
            // re-reads it, so the switch follows the toggle even though the result body is not
            // checked; a failed request (showError) toggles it back.
            isPush = if (isPush == "1") "2" else "1"
            updatePushPresenter.updatePush(isPush.toInt())
        }
        unregister_account_layout.setOnClickListener {
            if (loggedStatus == "1") {
                ActivityUtil.startUnRegisterCheckingActivity(this)
            } else {
                ActivityUtil.startUnRegisterActivity(this)
            }
        }
    }

    private fun showClear() {
        // Clearing runs only on confirm, and touching outside the dialog does not dismiss it, so
        // the user has to pick a button.
        CommonDialog(
                this,
                cancelOnClick = {
                    it.dismiss()
                },
                confirmOnClick = {
                    it.dismiss()
                    CleanMessageUtil.clearAllCache(this)
                    showToast("清除缓存成功")
                },
                title = MyApplication.getContext().getString(R.string.go_clear),
                cancel = MyApplication.getContext().getString(R.string.cancel),
                confirm = MyApplication.getContext().getString(R.string.popup_commit)
        ).setCanceledOnTouchOutside(false)
                .isTips(true)
                .show()
    }

    private fun showLoginOut() {
        CommonDialog(
                this,
                cancelOnClick = {
                    it.dismiss()
                },
                confirmOnClick = {
                    it.dismiss()
                    exitLogin()
                },
                title = MyApplication.getContext().getString(R.string.go_login_out),
                cancel = MyApplication.getContext().getString(R.string.cancel),
                confirm = MyApplication.getContext().getString(R.string.popup_commit)
        ).setCanceledOnTouchOutside(false).isTips(false).show()
    }

    private fun exitLogin() {
        // The stored token is blanked first, then the web cookie store and web storage are wiped
        // so no web page keeps the old session.
        token = ""
        // The sync manager instance is created before CookieManager is used, as that cookie API
        // expects it to exist first.
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
        WebStorage.getInstance().deleteAllData()
        // LoginActivity is launched before the IM logout and cache clearing. The finish call at
        // the end removes this screen, so Back does not return to settings.
        startActivity(Intent(this@SettingActivity, LoginActivity::class.java))
        //退出nim sdk帐号
        NimUIKit.logout()
        //注销清楚挂载的内存
        DemoCache.clear()
        Preferences.saveUserAccount("")
        Preferences.saveUserToken("")
        finish()
    }

    override fun updatePushResult(stringBean: StringBean) {
        push_status.isSelected =
                if (TextUtils.isEmpty(isPush)) false else{
                    isPush=="1"
                }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // This reverses the click's flip so isPush matches the switch again, since the switch is
        // only redrawn on success. For example, "1" is tapped to "2", the request fails, isPush
        // goes back to "1", and the switch stays on throughout.
        isPush = if (isPush == "1") "2" else "1"
    }
}
