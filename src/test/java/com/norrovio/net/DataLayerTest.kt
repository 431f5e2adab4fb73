package com.norrovio.net

import com.norrovio.net.mvp.contract.RegisterContract
import com.norrovio.net.mvp.contract.SmsContract
import com.norrovio.net.mvp.model.bean.RegisterBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.SmsType
import com.norrovio.net.mvp.presenter.RegiseterPresenter
import com.norrovio.net.mvp.presenter.SmsSendPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Presenter -> model -> RetrofitManager -> backend stand-in on loopback -> back to the view.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val server = TestBackend.server

    private class View : RegisterContract.View, SmsContract.View {
        var registered: RegisterBean? = null
        var sent: SmsSendBean? = null
        override fun showLoading() {}
        override fun dismissLoading() {}
        override fun showError(errorMsg: String, errorCode: Int) = throw AssertionError(errorMsg)
        override fun doAfterRegister(registerBean: RegisterBean) { registered = registerBean }
        override fun getCodeResult(smsSendBean: SmsSendBean) { sent = smsSendBean }
        override fun verifyCodeResult(smsSendBean: SmsSendBean) {}
    }

    @Test
    fun registerChecksTheSmsCodeThroughTheBackend() {
        val view = View()
        val sms = SmsSendPresenter().apply { attachView(view) }
        val register = RegiseterPresenter().apply { attachView(view) }
        sms.smssend("13800000001", SmsType.REGISTER.ordinal)
        TestBackend.waitUntil { view.sent != null }
        assertEquals("SUCCESS", view.sent!!.message)

        register.register("13800000001", "secret1", "000000")
        TestBackend.waitUntil { view.registered != null }
        assertEquals("验证码错误", view.registered!!.message)

        view.registered = null
        val code = server.store.sendCode("13800000001", "3")
        register.register("13800000001", "secret1", code)
        TestBackend.waitUntil { view.registered != null }
        assertEquals("SUCCESS", view.registered!!.message)
        assertNotNull(server.store.userByPhone("13800000001"))
    }
}
