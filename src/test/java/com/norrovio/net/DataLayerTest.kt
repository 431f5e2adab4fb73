package com.norrovio.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.pay.PayOrderBean
import com.norrovio.net.mvp.contract.ForgetPswContract
import com.norrovio.net.mvp.contract.LoginContract
import com.norrovio.net.mvp.contract.PayContract
import com.norrovio.net.mvp.contract.RegisterContract
import com.norrovio.net.mvp.contract.SaveWxInfoContract
import com.norrovio.net.mvp.contract.SendWxInfoContract
import com.norrovio.net.mvp.contract.SmsContract
import com.norrovio.net.mvp.contract.TaskContract
import com.norrovio.net.mvp.contract.UserInfoContract
import com.norrovio.net.mvp.contract.WxUserInfoContract
import com.norrovio.net.mvp.model.LoginWxModel
import com.norrovio.net.mvp.model.bean.*
import com.norrovio.net.mvp.presenter.*
import com.norrovio.net.utils.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

/**
 * Presenter -> model -> RetrofitManager -> backend stand-in on loopback -> back to the view, for
 * the rules the account, market and payment jobs rest on.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val server = TestBackend.server
    private val screen = Screen()
    /** The stored login, as LoginActivity keeps it; RetrofitManager sends its codeUserToken. */
    private var token by Preference("token", "")

    /** One view for every contract driven here: each callback files its bean under its own name. */
    private class Screen : RegisterContract.View, SmsContract.View, LoginContract.View, UserInfoContract.View, ForgetPswContract.View,
        TaskContract.View, PayContract.View, SendWxInfoContract.View, SaveWxInfoContract.View, WxUserInfoContract.View {
        val got = HashMap<String, Any>()
        override fun showLoading() {}
        override fun dismissLoading() {}
        override fun showError(errorMsg: String, errorCode: Int) { got["error"] = errorMsg }
        override fun doAfterRegister(registerBean: RegisterBean) { got["register"] = registerBean }
        override fun getCodeResult(smsSendBean: SmsSendBean) { got["sms"] = smsSendBean }
        override fun verifyCodeResult(smsSendBean: SmsSendBean) { got["verify"] = smsSendBean }
        override fun keyLoginData(loginBean: LoginBean.LoginInfo) { got["login"] = loginBean }
        override fun saveLoginData(loginBean: LoginBean.LoginInfo) { got["login"] = loginBean }
        override fun emailLoginData(loginBean: LoginBean.LoginInfo) { got["login"] = loginBean }
        override fun sendEmailData(smsSendBean: SmsSendBean) { got["sms"] = smsSendBean }
        override fun userInfoResult(userBean: UserBean) { got["user"] = userBean }
        override fun companyFreezeResult(smsSendBean: SmsSendBean) {}
        override fun userFunsResult(balanceBean: BalanceBean) {}
        override fun resetPswResult(forgetPswBean: ForgetPswBean) { got["reset"] = forgetPswBean }
        override fun taskResult(taskListBean: TaskListBean) { got["tasks"] = taskListBean }
        override fun payResult(payOrderBean: PayOrderBean) { got["pay"] = payOrderBean }
        override fun sendResult(sendWxBean: SendWxBean) { got["wxUser"] = sendWxBean }
        override fun saveResult(wxRegisterBean: WxRegisterBean) { got["wxRegister"] = wxRegisterBean }
        override fun userInfoResult(wxUserInfo: WxUserInfo) { got["wxInfo"] = wxUserInfo }

        @Suppress("UNCHECKED_CAST")
        fun <T> take(name: String): T {
            TestBackend.waitUntil { name in got || "error" in got }
            assertNull(got["error"])
            return got.remove(name) as T
        }
    }

    private fun code(to: String, type: Int) = server.store.codes["$to/$type"]!!

    /** Keeps a login as the app does, so that later calls carry its token. */
    private fun keep(login: LoginBean.LoginInfo) {
        assertTrue(login.message, login.data.codeUserToken.isNotEmpty())
        token = JSON.toJSONString(login.data)
    }

    @Test
    fun registerRefusesAWrongSmsCodeAndTheLoginTokenReachesLaterCalls() {
        val phone = "13900000001"
        SmsSendPresenter().apply { attachView(screen) }.smssend(phone, SmsType.REGISTER.ordinal)
        assertEquals("SUCCESS", screen.take<SmsSendBean>("sms").message)
        val register = RegiseterPresenter().apply { attachView(screen) }
        register.register(phone, "secret1", "000000")
        assertEquals("验证码错误", screen.take<RegisterBean>("register").message)
        register.register(phone, "secret1", code(phone, 3))
        assertEquals("SUCCESS", screen.take<RegisterBean>("register").message)

        val userInfo = UserInfoPresenter().apply { attachView(screen) }
        userInfo.userInfo()
        assertEquals(4001, screen.take<UserBean>("user").code)
        LoginPresenter().apply { attachView(screen) }.login(phone, "secret1")
        keep(screen.take("login"))
        userInfo.userInfo()
        assertEquals(phone, screen.take<UserBean>("user").data.phone)
    }

    @Test
    fun forgottenPasswordIsResetOnlyAfterTheCodeIsVerified() {
        val phone = "13800000003"
        val forget = ForgetPswPresenter().apply { attachView(screen) }
        forget.resetPsw("newpass", "newpass", phone)
        assertEquals("请先验证手机号", screen.take<ForgetPswBean>("reset").message)
        forget.smssend(phone, 4)
        screen.take<SmsSendBean>("sms")
        forget.verifyCode(phone, 4, "000000")
        assertNotEquals("SUCCESS", screen.take<SmsSendBean>("verify").message)
        forget.verifyCode(phone, 4, code(phone, 4))
        assertEquals("SUCCESS", screen.take<SmsSendBean>("verify").message)
        forget.resetPsw("newpass", "newpass", phone)
        assertEquals("SUCCESS", screen.take<ForgetPswBean>("reset").message)

        val login = LoginPresenter().apply { attachView(screen) }
        login.login(phone, "123456")
        assertNull(screen.take<LoginBean.LoginInfo>("login").data)
        login.login(phone, "newpass")
        keep(screen.take("login"))
    }

    @Test
    fun marketTasksAreFilteredAndPagedByTheQuery() {
        val tasks = TaskPresenter().apply { attachView(screen) }
        tasks.task(1, 10, "", "440000", "", "", "", "10000", "")
        assertEquals(listOf("商场电气改造"), screen.take<TaskListBean>("tasks").data.list.map { it.taskName })
        tasks.task(1, 10, "", "", "", "", "43,45", "", "")
        assertEquals(listOf("企业官网开发", "新品推广活动"), screen.take<TaskListBean>("tasks").data.list.map { it.taskName })
        tasks.task(2, 1, "", "", "", "", "43,45", "", "")
        assertEquals(listOf("新品推广活动"), screen.take<TaskListBean>("tasks").data.list.map { it.taskName })
    }

    @Test
    fun oneTapLogsTheSimNumberInAndRefusesAnyOtherToken() {
        val login = LoginPresenter().apply { attachView(screen) }
        login.keyLogin("not-a-token")
        assertNull(screen.take<LoginBean.LoginInfo>("login").data)
        login.keyLogin("onetap." + Base64.getEncoder().encodeToString("13900000002".toByteArray()))
        keep(screen.take("login"))
        UserInfoPresenter().apply { attachView(screen) }.userInfo()
        assertEquals("13900000002", screen.take<UserBean>("user").data.phone)
    }

    @Test
    fun weChatCodeServesOnceAndAnUnknownOpenIdRegistersWithAnSmsCode() {
        LoginWxModel().loginForWx("alice").subscribe { screen.got["wx"] = it }
        val grant = screen.take<LoginWxBean>("wx")
        LoginWxModel().loginForWx("alice").subscribe { screen.got["wx"] = it }
        assertEquals("40163", screen.take<LoginWxBean>("wx").errcode)
        WxUserInfoPresenter().apply { attachView(screen) }.getWxUserInfo(grant.access_token, grant.openid)
        val wx = screen.take<WxUserInfo>("wxInfo")

        val entity = SendWxBean.SendWxBeanEntity(wx.nickname, wx.openid, wx.headimgurl)
        val lookUp = SendWxInfoPresenter().apply { attachView(screen) }
        lookUp.sendWxInfo(entity)
        assertEquals(false, screen.take<SendWxBean>("wxUser").data.exists)
        SmsSendPresenter().apply { attachView(screen) }.smssend("13900000003", 5)
        screen.take<SmsSendBean>("sms")
        SaveWxInfoPresenter().apply { attachView(screen) }.wxRegister(
            WxRegisterBean.WxRegisterEntity("", code("13900000003", 5), "", "13900000003", wx.nickname, wx.openid, wx.headimgurl))
        assertTrue(screen.take<WxRegisterBean>("wxRegister").data.codeUserToken.isNotEmpty())
        lookUp.sendWxInfo(entity)
        assertTrue(screen.take<SendWxBean>("wxUser").data.exists)
    }

    @Test
    fun paymentCreatesAnUnpaidOrder() {
        LoginPresenter().apply { attachView(screen) }.login("13800000000", "123456")
        keep(screen.take("login"))
        PayPresenter().apply { attachView(screen) }.pay(JSONObject(mapOf("amount" to "99.00", "payMethod" to "wxpay", "moneyType" to "1", "sn" to "HT1001")))
        val wxPay = JSON.parseObject(screen.take<PayOrderBean>("pay").data)
        assertEquals(setOf("appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"), wxPay.keys)
        assertEquals("unpaid", server.store.list("orders").last().getString("status"))
    }
}
