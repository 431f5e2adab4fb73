/*
 * Takes WeChat's callback intent, hands it to the SDK handler, and turns a successful sign-in
 * answer into a chain of presenter calls. The chain exchanges the code, then fetches the profile,
 * then sends that profile to the server, but only when the sign-in began on the login screen. Each
 * presenter result arrives in one of the View callbacks below, which starts the next step. Every
 * way the chain ends, including showError, finishes the activity. The routing decision uses
 * wxFrom, which is captured and cleared when the activity is constructed. Shares, requests,
 * cancelled or failed answers and non-auth answers finish at once.
 */
package com.norrovio.net.wxapi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.example.pay.WXApiBusiness
import com.netease.nim.uikit.event.RefreshChatListEvent
import com.norrovio.net.Constants
import com.norrovio.net.event.LoginFinish
import com.norrovio.net.event.WxInfoEvent
import com.norrovio.net.mvp.contract.LoginWxContract
import com.norrovio.net.mvp.contract.PushContract
import com.norrovio.net.mvp.contract.SendWxInfoContract
import com.norrovio.net.mvp.contract.WxUserInfoContract
import com.norrovio.net.mvp.model.bean.LoginBean
import com.norrovio.net.mvp.model.bean.LoginWxBean
import com.norrovio.net.mvp.model.bean.PushBean
import com.norrovio.net.mvp.model.bean.SendWxBean
import com.norrovio.net.mvp.model.bean.WxUserInfo
import com.norrovio.net.mvp.presenter.LoginWxPresenter
import com.norrovio.net.mvp.presenter.PushPresenter
import com.norrovio.net.mvp.presenter.SendWxInfoPresenter
import com.norrovio.net.mvp.presenter.WxUserInfoPresenter
import com.norrovio.net.ui.activity.HomeActivity
import com.norrovio.net.ui.activity.WxRegisterActivity
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.IMManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * WeChat's answer to a sign-in or share request. A sign-in code is exchanged for the user's
 * WeChat profile; from the login screen (Constants.WX_FROM) a bound account logs in and a new one
 * goes to WxRegisterActivity, elsewhere the profile is handed on as a WxInfoEvent for binding.
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler, LoginWxContract.View, WxUserInfoContract.View,
    SendWxInfoContract.View, PushContract.View {
    /**
     * The four presenters are created on first use and attached in onCreate before handleIntent
     * runs, so their results can reach this view.
     */
    private val loginWxPresenter by lazy { LoginWxPresenter() }
    private val wxUserInfoPresenter by lazy { WxUserInfoPresenter() }
    private val sendWxInfoPresenter by lazy { SendWxInfoPresenter() }
    private val pushPresenter by lazy { PushPresenter() }
    /**
     * Holds the login as the JSON of LoginData after a bound sign-in; "" means logged out.
     */
    private var token by Preference("token", "")
    private var isGuideLoad by Preference("isGuideLoad", false)
    /**
     * Stored under "role"; filled with the merchant type at sign-in only when nothing is stored
     * yet.
     */
    private var userType by Preference("role", "")
    // where the sign-in started, cleared once read so that a later answer (an H5 bind) is not taken for a login
    private val wxFrom = Constants.WX_FROM.also { Constants.WX_FROM = "" }

    /**
     * handleIntent returns false for an intent it cannot read; the activity then closes at once,
     * otherwise onReq or onResp decides what follows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginWxPresenter.attachView(this)
        wxUserInfoPresenter.attachView(this)
        sendWxInfoPresenter.attachView(this)
        pushPresenter.attachView(this)
        if (!WXApiBusiness.get().api(this).handleIntent(intent, this)) finish()
    }

    /**
     * setIntent keeps getIntent in step with the intent now being handled; the handling is the
     * same as in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!WXApiBusiness.get().api(this).handleIntent(intent, this)) finish()
    }

    /**
     * Requests started from WeChat are not served; the screen simply closes.
     */
    override fun onReq(req: BaseReq) {
        finish()
    }

    /**
     * Only an auth answer with ERR_OK, outside a share, starts the code exchange. For example, an
     * ERR_USER_CANCEL answer, or any answer while Constants.WX_SHARE is true, closes the screen
     * with no network call.
     */
    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && !Constants.WX_SHARE && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginWxPresenter.loginForWx(resp.code)
        } else {
            finish()
        }
    }

    /**
     * An empty openid means the exchange failed: errmsg is shown and the chain stops. Otherwise
     * access_token and openid fetch the profile.
     */
    override fun loginForWxResult(loginWxBean: LoginWxBean) {
        if (TextUtils.isEmpty(loginWxBean.openid)) {
            ToastUtil.show(this, loginWxBean.errmsg)
            finish()
        } else {
            wxUserInfoPresenter.getWxUserInfo(loginWxBean.access_token, loginWxBean.openid)
        }
    }

    /**
     * From the login screen the nickname, openid and avatar go to the server to learn whether the
     * account is bound. From anywhere else the profile is posted as an event for a listener, and
     * the screen closes.
     */
    override fun userInfoResult(wxUserInfo: WxUserInfo) {
        if (wxFrom == "Login") {
            sendWxInfoPresenter.sendWxInfo(SendWxBean.SendWxBeanEntity(wxUserInfo.nickname, wxUserInfo.openid, wxUserInfo.headimgurl))
        } else {
            EventBus.getDefault().post(WxInfoEvent(wxUserInfo.openid, wxUserInfo.nickname, wxUserInfo.headimgurl))
            finish()
        }
    }

    /**
     * A bound WeChat account logs in as LoginActivity does; an unknown one registers with a phone.
     */
    override fun sendResult(sendWxBean: SendWxBean) {
        val data = sendWxBean.data
        // There are three outcomes. Success with an existing account and a non-empty codeUserToken
        // logs in. Success without them opens registration with the WeChat fields. Any other code
        // shows the server's message.
        if (sendWxBean.code == Constants.code_success && data.exists && !TextUtils.isEmpty(data.codeUserToken)) {
            // Stores the same JSON shape the login screens store, with codeUserToken, wyyId and
            // wyyToken.
            token = JSON.toJSONString(LoginBean.LoginInfo.LoginData(data.codeUserToken, data.wyyId, data.wyyToken))
            IMManager(this).login(data.wyyId, data.wyyToken)
            // Sends the push registration id saved under Constants.regiterID, or "" when none was
            // saved.
            pushPresenter.sendJPushID(SharedPreferencesUtils.getInstance().getData(Constants.regiterID, "") as String)
            isGuideLoad = true
            // Posted sticky so a chat list created after this point still receives the refresh.
            EventBus.getDefault().postSticky(RefreshChatListEvent(true))
            if (TextUtils.isEmpty(userType)) userType = Constants.USER_TYPE_MER
            // Tells listeners such as an open login screen that the login is complete.
            EventBus.getDefault().post(LoginFinish(true))
            startActivity(Intent(this, HomeActivity::class.java).putExtra("type", userType))
        } else if (sendWxBean.code == Constants.code_success) {
            startActivity(Intent(this, WxRegisterActivity::class.java)
                .putExtra("wxNickname", data.WxUserInfo.wxNickname)
                .putExtra("wxOpenId", data.WxUserInfo.wxOpenId)
                .putExtra("wxProfile", data.WxUserInfo.wxProfile))
        } else {
            ToastUtil.show(this, sendWxBean.message)
        }
        // Runs after every branch, so the screen never stays open after the server answers.
        finish()
    }

    override fun success(pushBean: PushBean) {
    }

    /**
     * No loading UI: this activity never sets a layout.
     */
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    /**
     * Any failing presenter call ends the chain here with its message.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.show(this, errorMsg)
        finish()
    }
}
