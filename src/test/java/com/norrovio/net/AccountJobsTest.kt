/*
 * Robolectric tests that drive the account screens against TestBackend's server. Each test seeds
 * users in server.store, launches activities and taps their views by id. Where a code is needed,
 * it reads the one the server recorded for that address and purpose, then types it back. The
 * outcome is judged by the latest toast, the next activity started, the stored token preference,
 * the IM account and the server's user record. sendCode, weChatAnswers and assertLoggedIn bundle
 * the steps that several flows share.
 */
package com.norrovio.net

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.nim.uikit.api.NimUIKit
import com.norrovio.net.TestBackend.launch
import com.norrovio.net.TestBackend.next
import com.norrovio.net.TestBackend.pass
import com.norrovio.net.TestBackend.waitUntil
import com.norrovio.net.mvp.model.bean.LoginBean.LoginInfo
import com.norrovio.net.ui.account.AssistsActivity
import com.norrovio.net.ui.account.DuNorrovioLoginer
import com.norrovio.net.ui.activity.*
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.manager.IMManager
import com.norrovio.net.wxapi.WXEntryActivity
import com.norrovio.server.obj
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Log in, register, reset the password, WeChat sign-in and sign-up, log out. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @After
    fun closeScreens() = TestBackend.closeScreens()

    /**
     * The server object is shared by every test. user() changes its store under the store's own
     * lock.
     */
    private val server = TestBackend.server
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPreferencesUtils
    /**
     * The same "token" preference the app writes at login. Tests read it to see the login and set
     * it to fake one.
     */
    private var token by Preference("token", "")

    /**
     * The phone plus extra fields; for example, "openId" to "o_j09" creates an account already
     * bound to WeChat. The returned user object is what later assertions compare against.
     */
    private fun user(phone: String, vararg more: Pair<String, Any>) = synchronized(server.store) {
        server.store.addUser(obj("phone" to phone, *more))
    }

    /**
     * Codes are keyed "address/type", for example "13910000006/4". The !! throws when nothing was
     * sent.
     */
    private fun code(to: String, type: Any) = server.store.codes["$to/$type"]!!
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Text of the newest toast, or null when none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun finished(activity: Activity) = waitUntil { activity.isFinishing }

    /** What the stored login says, and that it is the one the stand-in issued to [user]. */
    private fun assertLoggedIn(user: JSONObject) {
        // The stored token is JSON, and its codeUserToken must be the token the server holds for
        // this user.
        assertEquals(user.getString("token"), JSON.parseObject(token).getString("codeUserToken"))
        // The IM login and the server's record of the push id can finish after the screen closes,
        // so both are waited for.
        waitUntil { NimUIKit.getAccount() == user.getString("wyyId") && user.getString("jiGuangId").isNotEmpty() }
        // The push id kept locally under Constants.regiterID must match the one sent to the
        // server.
        assertEquals(prefs.getString(Constants.regiterID), user.getString("jiGuangId"))
    }

    /** Sends a code with [send] and waits until the stand-in has one for [to]. */
    private fun Activity.sendCode(send: Int, to: String, type: Any): String {
        // Removing the old code first means the wait below is met only by the code this tap sends.
        server.store.codes.remove("$to/$type")
        tap(send)
        waitUntil { server.store.codes["$to/$type"] != null }
        return code(to, type)
    }

    /** WeChat answers a sign-in with [code], as the WeChat app starts the app's callback. */
    private fun weChatAnswers(code: String, errCode: Int = BaseResp.ErrCode.ERR_OK): WXEntryActivity {
        // A SendAuth.Resp carries the code and errCode. TestBackend delivers it to WXEntryActivity
        // as WeChat would.
        return TestBackend.weChatAnswers(WXEntryActivity::class.java, SendAuth.Resp().also { it.code = code; it.errCode = errCode })
    }

    @Test
    fun logInWithPhoneAndSmsCode() {
        val user = user("13910000006")
        val login = launch(LoginActivity::class.java)
        login.type(R.id.account_tag, "13910000006")
        login.tap(R.id.login)
        // Tapping login with no code typed is refused.
        assertEquals("请输入验证码", toast())
        login.type(R.id.account_verify, login.sendCode(R.id.login_send_sms, "13910000006", 4))
        // After a send, the button counts down from "60S".
        waitUntil { login.text(R.id.login_send_sms) == "60S" }
        login.tap(R.id.login)
        finished(login)
        assertEquals(Constants.USER_TYPE_MER, next(login, HomeActivity::class.java).getStringExtra("type"))
        assertLoggedIn(user)
        // A completed login also records that the guide has been loaded.
        assertTrue(prefs.getBoolean("isGuideLoad", false))
    }

    @Test
    fun logInWithEmailAndCodeCreatesTheAccount() {
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.login_email_layout)
        // Sending a code before any account is typed is refused.
        login.tap(R.id.login_send_sms)
        assertEquals("请输入账号", toast())
        login.type(R.id.account_tag, "j07@mail.example")
        login.type(R.id.account_verify, login.sendCode(R.id.login_send_sms, "j07@mail.example", "email"))
        login.tap(R.id.login)
        finished(login)
        next(login, HomeActivity::class.java)
        assertLoggedIn(server.store.userByEmail("j07@mail.example")!!)
    }

    @Test
    fun oneTapLoginWithTheSimNumber() {
        val login = launch(LoginActivity::class.java)
        System.clearProperty("norrovio.simPhone")
        login.tap(R.id.login_one)
        waitUntil { toast() == "未检测到sim卡" }
        assertFalse(login.isFinishing)

        System.setProperty("norrovio.simPhone", "13910000008")
        login.tap(R.id.login_one)
        finished(login)
        next(login, HomeActivity::class.java)
        assertLoggedIn(server.store.userByPhone("13910000008")!!)
    }

    @Test
    fun weChatSignInOfABoundAccount() {
        val user = user("13910000009", "openId" to "o_j09")
        launch(LoginActivity::class.java).tap(R.id.login_for_wx)
        // The login screen marks the sign-in as its own; WXEntryActivity reads and clears this
        // mark when it is created.
        assertEquals("Login", Constants.WX_FROM)
        val entry = weChatAnswers("j09.1")
        finished(entry)
        next(entry, HomeActivity::class.java)
        assertLoggedIn(user)
        // the answer was taken as the login screen's: a later one (an H5 bind) is not
        assertEquals("", Constants.WX_FROM)
    }

    @Test
    fun continueAsGuest() {
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.login_back)
        assertEquals(Constants.USER_TYPE_TOURIST, next(login, HomeActivity::class.java).getStringExtra("type"))
        assertEquals(Constants.USER_TYPE_MER, prefs.getString("role"))
        assertTrue(login.isFinishing)
    }

    @Test
    fun readTheAgreementFromLoginAndRegister() {
        for (screen in listOf(launch(LoginActivity::class.java), launch(RegisterActivity::class.java))) {
            screen.tap(R.id.user_scheme_suffix)
            val page = next(screen, BrowseActivity::class.java)
            assertTrue(page.getStringExtra("url")!!.endsWith("/#/registration"))
            assertEquals("用户协议", page.getStringExtra("title"))
        }
    }

    @Test
    fun registerThenLogInAndStartTheTutorial() {
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.register)
        val register = launch(RegisterActivity::class.java, next(login, RegisterActivity::class.java))
        register.type(R.id.account_tag, "13910000012")
        register.type(R.id.code, register.sendCode(R.id.send_code, "13910000012", 3))
        register.type(R.id.password, "j12pass88")
        register.type(R.id.password_again, "j12pass89")
        register.tap(R.id.register)
        assertEquals("两次输入的密码不一致", toast())
        register.type(R.id.password_again, "j12pass88")
        register.tap(R.id.register)
        finished(register)
        assertEquals("注册成功", toast())
        next(register, MerGuideActivity::class.java)
        assertTrue(login.isFinishing)
        val user = server.store.userByPhone("13910000012")!!
        assertEquals("j12pass88", user.getString("password"))
        assertLoggedIn(user)
    }

    @Test
    fun skipRegistration() {
        val login = launch(LoginActivity::class.java)
        val register = launch(RegisterActivity::class.java)
        register.tap(R.id.register_kk)
        next(register, MerGuideActivity::class.java)
        assertTrue(login.isFinishing && register.isFinishing)
        assertEquals("", token)
    }

    @Test
    fun resetThePasswordInTwoSteps() {
        val user = user("13910000014", "password" to "oldpass88")
        val forget = launch(ForgetActivity::class.java)
        forget.type(R.id.account_tag, "13910000014")
        forget.type(R.id.code, "000000")
        forget.tap(R.id.next)
        waitUntil { toast() == "验证码错误" }
        forget.type(R.id.code, forget.sendCode(R.id.send_code, "13910000014", 4))
        waitUntil { toast() == "验证码已发送" }
        forget.tap(R.id.next)
        waitUntil { shadowOf(forget).peekNextStartedActivityForResult() != null }
        val step2 = shadowOf(forget).nextStartedActivityForResult
        assertEquals("13910000014", step2.intent.getStringExtra("phone"))

        val confirm = launch(ForgetConfirmActivity::class.java, step2.intent)
        confirm.type(R.id.password, "new88")
        confirm.tap(R.id.confirm)
        assertEquals("密码至少8位", toast())
        confirm.type(R.id.password, "newpass88")
        confirm.type(R.id.password_again, "newpass88")
        confirm.tap(R.id.confirm)
        finished(confirm)
        assertEquals("密码重置成功", toast())
        assertEquals("newpass88", user.getString("password"))
        // Robolectric does not carry results between activities, so the confirm screen's result
        // code is handed to the first screen, which then closes.
        shadowOf(forget).receiveResult(step2.intent, shadowOf(confirm).resultCode, null)
        assertTrue(forget.isFinishing)
    }

    @Test
    fun finishWeChatSignUpByBindingAPhone() {
        launch(LoginActivity::class.java).tap(R.id.login_for_wx)
        val entry = weChatAnswers("j16.1")
        finished(entry)
        val register = launch(WxRegisterActivity::class.java, next(entry, WxRegisterActivity::class.java))
        register.type(R.id.wx_phone_edit, "13910000016")
        register.tap(R.id.wx_register_commit)
        assertEquals("请输入验证码", toast())
        val code = register.sendCode(R.id.wx_send_verify, "13910000016", 5)
        register.type(R.id.wx_verify_edit, "000000")
        register.tap(R.id.wx_register_commit)
        waitUntil { toast() == "验证码错误" }
        register.type(R.id.wx_verify_edit, code)
        register.tap(R.id.wx_register_commit)
        finished(register)
        next(register, HomeActivity::class.java)
        val user = server.store.userByPhone("13910000016")!!
        assertEquals("o_j16", user.getString("openId"))
        assertLoggedIn(user)
    }

    @Test
    fun logInForAResultHandsTheLoginBack() {
        user("13910000017")
        val got = ArrayList<Any>()
        val listener = object : DuNorrovioLoginer.LoginerListener {
            override fun onSuccess(loginBean: LoginInfo) { got.add(loginBean) }
            override fun onCancel() { got.add("cancel") }
        }
        // Starts a new flow, launches the AssistsActivity it started, and returns it with the
        // intent it used to open LoginActivity.
        fun assists(): Pair<Activity, Intent> {
            DuNorrovioLoginer().login(app, listener)
            val assists = launch(AssistsActivity::class.java, shadowOf(app).nextStartedActivity)
            return assists to next(assists, LoginActivity::class.java)
        }
        val (first, intent) = assists()
        val login = launch(LoginActivity::class.java, intent)
        login.type(R.id.account_tag, "13910000017")
        login.type(R.id.account_verify, login.sendCode(R.id.login_send_sms, "13910000017", 4))
        login.tap(R.id.login)
        finished(login)
        shadowOf(first).receiveResult(intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        // single() also checks that exactly one callback arrived.
        assertEquals(server.store.userByPhone("13910000017")!!.getString("token"), (got.single() as LoginInfo).data.codeUserToken)
        assertTrue(first.isFinishing)

        val (second, again) = assists()
        // RESULT_CANCELED with no data is reported as "cancel".
        shadowOf(second).receiveResult(again, Activity.RESULT_CANCELED, null)
        assertEquals("cancel", got.last())
    }

    @Test
    fun logOutFromTheSettings() {
        token = """{"codeUserToken":"t18","wyyId":"wy18","wyyToken":"w18"}"""
        IMManager(app).login("wy18", "w18")
        waitUntil { NimUIKit.getAccount() == "wy18" }
        val intent = Intent(app, SettingActivity::class.java).putExtra("isPush", "1").putExtra("loggedStatus", "0")
        val setting = launch(SettingActivity::class.java, intent)
        setting.tap(R.id.login_out)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_cancel_btn).performClick()
        assertTrue(token.isNotEmpty())
        setting.tap(R.id.login_out)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_commit_btn).performClick()
        assertEquals("", token)
        assertNull(NimUIKit.getAccount())
        next(setting, LoginActivity::class.java)
        assertTrue(setting.isFinishing)
        // with no login there is nothing to log out of
        assertEquals(View.GONE, launch(SettingActivity::class.java, intent).findViewById<View>(R.id.login_out).visibility)
    }

    @Test
    fun phoneLoginRefusesAnUnknownPhoneAndTheSendButtonComesBackAfterAMinute() {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.account_tag, "13910000106")
        login.type(R.id.account_verify, login.sendCode(R.id.login_send_sms, "13910000106", 4))
        login.tap(R.id.login)
        waitUntil { toast() == "该手机号未注册" }
        assertFalse(login.isFinishing)
        assertEquals("", token)
        pass(30_000)
        assertFalse(login.findViewById<View>(R.id.login_send_sms).isClickable)
        pass(32_000)
        assertEquals("获取验证码", login.text(R.id.login_send_sms))
        assertTrue(login.findViewById<View>(R.id.login_send_sms).isClickable)
    }

    @Test
    fun registrationRoutesByRoleAndFirstRunAndRefusesAPhoneTwice() {
        user("13910000112")
        val guide = launch(GuideActivity::class.java)
        guide.tap(R.id.guide_service)
        val intent = next(guide, RegisterActivity::class.java)
        // Each call launches a fresh RegisterActivity and fills it in with code type 3.
        fun register(phone: String): RegisterActivity = launch(RegisterActivity::class.java, intent).apply {
            type(R.id.account_tag, phone)
            type(R.id.code, sendCode(R.id.send_code, phone, 3))
            type(R.id.password, "j12pass88")
            type(R.id.password_again, "j12pass88")
            tap(R.id.register)
        }
        val twice = register("13910000112")
        waitUntil { toast() == "该手机号已注册" }
        assertFalse(twice.isFinishing)

        val provider = register("13910000113")
        finished(provider)
        next(provider, FacGuideActivity::class.java)
        prefs.saveData(Constants.FIRST_IN, false)
        val again = register("13910000114")
        finished(again)
        assertEquals(Constants.USER_TYPE_FAC, next(again, MainActivity::class.java).getStringExtra("type"))
        assertLoggedIn(server.store.userByPhone("13910000114")!!)
    }

    @Test
    fun aWeChatSignInCancelledInWeChatAsksNothing() {
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.login_for_wx)
        val entry = weChatAnswers("j09c.1", BaseResp.ErrCode.ERR_USER_CANCEL)
        assertTrue(entry.isFinishing)
        assertFalse(login.isFinishing)
        assertEquals("", token)
    }
}
