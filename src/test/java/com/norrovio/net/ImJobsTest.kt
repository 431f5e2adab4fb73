/*
 * Robolectric tests for the push receiver, the update download service, IM login and logout,
 * opening a chat from the web page, contract messages in a one-to-one chat, the contract dialog's
 * whole-package rule and the test screen. Each test seeds data through TestBackend's shared server
 * store. It starts screens with launch, follows the intent a screen starts with next, and polls
 * for asynchronous results with waitUntil. The private helpers look only at views that are on
 * screen, so taps and text checks see what a user would see.
 */
package com.norrovio.net

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.ocr.ui.camera.CameraActivity
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.business.session.activity.RoleActivity
import com.netease.nim.uikit.common.ui.widget.ContractDialog
import com.netease.nim.uikit.custommsg.ContractAttachment
import com.netease.nim.uikit.event.CreateEvent
import com.norrovio.net.TestBackend.launch
import com.norrovio.net.TestBackend.next
import com.norrovio.net.TestBackend.waitUntil
import com.norrovio.net.ui.activity.BrowseActivity
import com.norrovio.net.ui.activity.HomeActivity
import com.norrovio.net.ui.activity.LoginActivity
import com.norrovio.net.ui.activity.SettingActivity
import com.norrovio.net.ui.activity.TestActivity
import com.norrovio.net.ui.activity.WritingPadActivity
import com.norrovio.net.ui.receiver.MyPushReceiver
import com.norrovio.net.ui.service.DownLoadAppService
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.manager.IMManager
import com.norrovio.net.view.web.BridgeWebView
import com.norrovio.server.obj
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Push, the update download, IM login, chats and contract messages, the test screen. */
@RunWith(RobolectricTestRunner::class)
class ImJobsTest {
    /**
     * JUnit runs this after every test, whether it passed or failed, so TestBackend closes the
     * screens that test opened.
     */
    @After
    fun closeScreens() = TestBackend.closeScreens()

    /**
     * The shared server whose store holds the seeded users and persons and the update version that
     * the download service serves.
     */
    private val server = TestBackend.server
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the preferences are looked up again on each read.
     */
    private val imPrefs get() = app.getSharedPreferences("im", Context.MODE_PRIVATE)

    /**
     * Collects every view that is shown, with each parent listed before its children. A hidden
     * parent drops its whole subtree. For example, decor → LinearLayout → [TextView A, Button B]
     * gives [decor, layout, A, B].
     */
    private fun views(activity: Activity): List<View> {
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return all(activity.window.decorView).filter { it.isShown }
    }

    private fun texts(activity: Activity) = views(activity).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * When several shown views share an id, this clicks the last one in traversal order, which in
     * a chat is the newest message row. It throws if no shown view has that id.
     */
    private fun tap(activity: Activity, id: Int) = views(activity).last { it.id == id }.performClick()

    private fun type(activity: Activity, id: Int, text: String?) = activity.findViewById<EditText>(id).setText(text)

    /**
     * Null until some toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** The web page calls native over its bridge, as the H5 page's callHandler would. */
    private fun bridge(activity: Activity, data: String) {
        // The message follows the bridge's JSON shape, and the data field is itself a JSON string
        // nested inside it.
        views(activity).filterIsInstance<BridgeWebView>().last()
            .send(JSONObject().fluentPut("handlerName", "callNativeHandler").fluentPut("data", data).toJSONString())
        // Idles the main looper so the handler the bridge posts runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anAbsentRegistrationIdKeepsTheStoredOne() {
        val receiver = MyPushReceiver()
        // The registration id arrives asynchronously after app start, so the test waits for a
        // non-empty one before comparing.
        waitUntil { SharedPreferencesUtils.getString(Constants.regiterID).isNotEmpty() }
        val id = SharedPreferencesUtils.getString(Constants.regiterID)
        // A null id must not overwrite the id already stored.
        receiver.onRegister(app, null)
        assertEquals(id, SharedPreferencesUtils.getString(Constants.regiterID))
    }

    @Test
    fun updateApkIsDownloadedIntoTheExternalFilesButNotOutsideThem() {
        val dir = app.getExternalFilesDir(null)!!
        fun start(version: String) = Intent(app, DownLoadAppService::class.java).putExtra("url", "download/norrovio.apk").putExtra("version", version)
        // startId 1 carries a version with a parent-directory step. The file that request would
        // name lies outside the external files directory.
        val service = Robolectric.buildService(DownLoadAppService::class.java, start("../escape")).create().startCommand(0, 1)
        // The same service gets a second start, with startId 2, for a normal version.
        service.withIntent(start("9.9.9")).startCommand(0, 2)
        val apk = File(dir, "9.9.9.apk")
        // The download runs asynchronously, so the test polls until the file has content.
        waitUntil { apk.length() > 0 }
        assertEquals("Norrovio ${server.store.version} (update package stand-in)\n", apk.readText())
        // Nothing may appear in the parent directory for the first request.
        assertFalse(File(dir.parentFile, "escape.apk").exists())
        // Exactly one notification exists, so only one download was started.
        assertEquals("正在开始下载文件...", shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single().tickerText)
    }

    @Test
    fun imAccountIsSavedAtLoginAndBlankedAtLogout() {
        // Sets the phone number the one-tap login uses, so the user it creates can be found in the
        // store. The property is cleared once login completes.
        System.setProperty("norrovio.simPhone", "13900000075")
        val login = launch(LoginActivity::class.java)
        tap(login, R.id.login_one)
        // The test waits for the IM account to be written, which happens asynchronously after the
        // app login.
        waitUntil { imPrefs.getString("account", "") != "" }
        System.clearProperty("norrovio.simPhone")
        val user = server.store.userByPhone("13900000075")!!
        assertEquals(user["wyyId"], NimUIKit.getAccount())
        assertEquals(user["wyyId"], imPrefs.getString("account", ""))
        assertEquals(user["wyyToken"], imPrefs.getString("token", ""))
        // the app starts again on the same storage: the IM service has forgotten the login, the app hands it the saved one
        NimUIKit.logout()
        app.onCreate()
        assertEquals(user["wyyId"], NimUIKit.getAccount())

        // The settings screen is opened by intent, and next takes that intent so launch can build
        // the activity from it.
        ActivityUtil.startSettingActivity(login, "1", "1", false)
        val setting = launch(SettingActivity::class.java, next(login, SettingActivity::class.java))
        tap(setting, R.id.login_out)
        // Confirms the logout in its dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_commit_btn).performClick()
        next(setting, LoginActivity::class.java)
        assertNull(NimUIKit.getAccount())
        // The default is null, so reading "" shows the account was written as blank rather than
        // removed.
        assertEquals("", imPrefs.getString("account", null))

        // the IM service refuses an account without a token: a toast, nothing saved
        IMManager(setting).login("wy75", "")
        waitUntil { toast() == "登录失败" }
        assertEquals("", imPrefs.getString("account", null))
    }

    @Test
    fun chatOpensFromTheWebPageAndLooksUpThePartner() {
        // Creates and logs in a user, then stores its login data as the token, so the web page's
        // bridge calls run as that user.
        val user = server.store.login(server.store.addUser(obj("phone" to "13900000076")))
        SharedPreferencesUtils.saveData("token", JSON.toJSONString(server.store.loginData(user)))
        // Clears any CreateEvent an earlier test left, so the wait below can only see the one this
        // chat produces.
        EventBus.getDefault().removeStickyEvent(CreateEvent::class.java)
        val browse = launch(BrowseActivity::class.java, Intent(app, BrowseActivity::class.java).putExtra("url", "https://web.example#/taskList"))
        // Without data the chat can't start: a toast appears and no activity is launched.
        bridge(browse, """{"type":"chart"}""")
        assertEquals("会话异常，请稍后重试！", toast())
        assertNull(shadowOf(browse).peekNextStartedActivity())

        bridge(browse, """{"type":"chart","data":{"wyId":"wy101"}}""")
        assertEquals("wy101", next(browse, P2PMessageActivity::class.java).getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
        waitUntil { EventBus.getDefault().getStickyEvent(CreateEvent::class.java) != null }
        val partner = EventBus.getDefault().getStickyEvent(CreateEvent::class.java)
        val person = server.store.list("persons").first { it["wyyId"] == "wy101" }
        // The sticky event carries role "2", the matching person's codeUserId and notCreate "0".
        assertEquals(listOf("2", person["codeUserId"], "0"), listOf(partner.role, partner.codeUserId, partner.notCreate))
    }

    @Test
    fun contractProposalIsSentAndTheAcceptedOneCreatedNow() {
        val home = launch(HomeActivity::class.java)
        IMManager(home).login("wy7", "t7")
        // The chat reads this sticky event. Its second value, 42, later shows up as the id in the
        // create URL.
        EventBus.getDefault().postSticky(CreateEvent("1", "42", "U42", "", "", "0"))
        NimUIKit.startP2PSession(home, "wy77")
        val chat = launch(P2PMessageActivity::class.java, next(home, P2PMessageActivity::class.java))
        views(chat).first { it is TextView && it.text == "合同" }.performClick()
        // The contract action starts the role picker for a result. The picker is built from that
        // intent, and its result is delivered back to the chat.
        val pick = shadowOf(chat).nextStartedActivityForResult
        val roles = launch(RoleActivity::class.java, pick.intent)
        tap(roles, R.id.type_a_layout)
        shadowOf(chat).receiveResult(pick.intent, shadowOf(roles).resultCode, shadowOf(roles).resultIntent)
        val dialog = ShadowDialog.getLatestDialog() as ContractDialog
        // Commit stays disabled until a contract type is picked.
        assertFalse(dialog.findViewById<View>(R.id.contract_commit).isEnabled)
        dialog.findViewById<View>(R.id.contract_whole_layout).performClick()
        // With the role chosen here, the whole-package option is refused and only the job option
        // goes through.
        assertEquals("无法创建整包合同", toast())
        dialog.findViewById<View>(R.id.contract_job_layout).performClick()
        dialog.findViewById<View>(R.id.contract_commit).performClick()
        val sent = NimUIKit.getMessages("wy77").single().attachment as ContractAttachment
        // The values are type 1 (proposal), contract type 2 and role 2.
        assertEquals(listOf(1, 2, 2), listOf(sent.type, sent.contractType, sent.role))
        assertTrue("你发送了创建“岗位合同”申请" in texts(chat))

        // The partner answers with type 2, which shows the agreement and the create-now link.
        NimUIKit.receiveMessage("wy77", "合同", ContractAttachment(2).apply { contractType = 2; role = 2 })
        assertTrue(texts(chat).containsAll(listOf("对方同意了你的申请：", "创建岗位合同", "立即创建")))
        tap(chat, R.id.contract_create_now)
        // The URL combines the id 42 from the sticky event with the role 2 of the sent proposal.
        assertEquals("https://web.example#/jobTips?id=42&from=client&role=2", next(home, BrowseActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun receivedProposalsAreAgreedOrRefusedBackAndRefusalsShown() {
        IMManager(app).login("wy8", "t8")
        val chat = launch(P2PMessageActivity::class.java, Intent(app, P2PMessageActivity::class.java).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, "wy78"))
        NimUIKit.receiveMessage("wy78", "合同", ContractAttachment(1).apply { contractType = 1; role = 1 })
        // A received proposal shows the agree and refuse buttons but no create-now link.
        assertTrue(texts(chat).containsAll(listOf("对方发送了申请：", "创建整包合同", "同意", "拒绝")))
        assertFalse("立即创建" in texts(chat))
        // Both taps hit the received proposal's row, because the agree tap sends an answer row
        // that shows only text.
        tap(chat, R.id.contract_agree)
        tap(chat, R.id.contract_reject)
        // drop(1) skips the received proposal. Each answer repeats its contract type and role,
        // with type 2 for agree and type 3 for refuse.
        val answers = NimUIKit.getMessages("wy78").drop(1).map { it.attachment as ContractAttachment }
        assertEquals(listOf(listOf(2, 1, 1), listOf(3, 1, 1)), answers.map { listOf(it.type, it.contractType, it.role) })
        // own answers show their text only
        assertTrue(texts(chat).containsAll(listOf("你同意了创建“整包合同”申请", "你拒绝了创建“整包合同”申请")))
        // Only the received proposal still shows the agree label.
        assertEquals(1, texts(chat).count { it == "同意" })

        // A type-3 message from the partner shows as the partner's refusal.
        NimUIKit.receiveMessage("wy78", "合同", ContractAttachment(3).apply { contractType = 2 })
        assertTrue("对方拒绝了你的创建“岗位合同”申请" in texts(chat))
    }

    @Test
    fun wholePackageContractsOnlyForSomePartnerStandingsAndRoles() {
        val host = launch(Activity::class.java)
        // Builds a dialog with the given third argument, sets the role and clicks whole-package.
        // It returns the resulting contractType, which stays 0 when the click is refused.
        fun chosen(type: Int, role: Int) = ContractDialog(host, 0, type).let {
            it.role = role
            it.findViewById<View>(R.id.contract_whole_layout).performClick()
            it.contractType
        }
        // Expected pairs (type, role) → contractType: (11,1)→1, (11,2)→0, (-1,2)→1, (0,1)→0,
        // (15,2)→1.
        assertEquals(listOf(1, 0, 1, 0, 1), listOf(chosen(11, 1), chosen(11, 2), chosen(-1, 2), chosen(0, 1), chosen(15, 2)))
    }

    @Test
    fun testScreenOpensThePadAndTheIdCameraOnceTheOcrTokenIsThere() {
        val test = launch(TestActivity::class.java)
        tap(test, R.id.bt_test_1)
        next(test, WritingPadActivity::class.java)
        tap(test, R.id.bt_test_4)
        // Before the main looper runs, the OCR token isn't there yet, so the first camera tap only
        // shows a toast.
        assertEquals("token还未成功获取", toast())
        // Idling lets the token fetch posted to the main looper finish, so the second tap opens
        // the camera for the front of the ID card.
        shadowOf(Looper.getMainLooper()).idle()
        tap(test, R.id.bt_test_4)
        assertEquals(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT, next(test, CameraActivity::class.java).getStringExtra(CameraActivity.KEY_CONTENT_TYPE))
    }
}
