package com.norrovio.net

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.pay.WXApiBusiness
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.server.obj
import com.norrovio.server.BackendServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The backend stand-in for the tests: started once per JVM on a free loopback port, with the
 * app's base-URL settings pointed at it.
 */
object TestBackend {
    /**
     * Both properties are set before the server is handed out, so any screen launched after the
     * first read of server uses the test backend.
     */
    val server: BackendServer by lazy {
        BackendServer.start().also {
            System.setProperty("norrovio.baseUrl", it.baseUrl)
            System.setProperty("norrovio.wxBaseUrl", it.baseUrl)
        }
    }

    /** A new account on the stand-in, logged in as the app keeps a login (its login data under "token"). */
    fun login(phone: String, vararg fields: Pair<String, Any?>): JSONObject = server.store.let { store ->
        store.addUser(obj("phone" to phone, *fields)).also { SharedPreferencesUtils.saveData("token", JSON.toJSONString(store.loginData(store.login(it)))) }
    }

    /** Every text that [v] and the views inside it show. */
    fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** Runs the main looper until [done] holds, while the IO threads answer. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        // Deadline for [done]; check throws IllegalStateException "timed out" once it passes.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the main-thread work that the IO threads posted, then sleeps briefly so that
            // those threads can answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A last idle runs whatever the final step posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets [ms] of clock time pass on the main looper (timers, animations). */
    fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Controllers in launch order; closeScreens ends them.
     */
    val screens = ArrayList<ActivityController<out Activity>>()

    /** Starts an activity as Android would, through create, start and resume. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { screens += it }.get()

    /** Ends the screens a test launched, so none stays subscribed to the events of the tests that follow. */
    fun closeScreens() {
        // Newest first. runCatching keeps an error from one screen from leaving the others open.
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        screens.clear()
    }

    /** The device has the WeChat app. */
    fun installWeChat() = shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
    })

    /** WeChat answers the app with [resp], as the WeChat app starts the app's callback [cls]; that screen. */
    fun <T : Activity> weChatAnswers(cls: Class<T>, resp: BaseResp): T {
        val app = RuntimeEnvironment.getApplication()
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = cls.name
            content = "weixin://sendresp?appid=" + WXApiBusiness.get().WX_APPID
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        // send() starts the callback screen through an intent that Robolectric only records; it is
        // launched here by hand.
        return launch(cls, shadowOf(app).nextStartedActivity)
    }

    /** What the refresh layout calls when its list is pulled: [listener] is mLoadMoreListener (up at the end) or mRefreshListener (down). */
    fun SmartRefreshLayout.pull(listener: String = "mLoadMoreListener") =
        when (val l = SmartRefreshLayout::class.java.getDeclaredField(listener).apply { isAccessible = true }.get(this)) {
            is OnRefreshListener -> l.onRefresh(this)
            is OnLoadMoreListener -> l.onLoadMore(this)
            else -> Unit
        }

    /** The next activity [from] started, checked to be [cls]. */
    fun next(from: Activity, cls: Class<out Activity>): Intent {
        // Each call takes the next recorded intent, so every started activity is checked only
        // once.
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started, expected ${cls.simpleName}")
        assertEquals(cls.name, intent.component?.className)
        return intent
    }
}
