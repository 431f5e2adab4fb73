/*
 * Robolectric tests of the two H5 hosts, MainActivity and BrowseActivity. The test plays the page:
 * h5 sends a bridge message to BridgeWebView. What native sends back is read from BridgeWebView's
 * log, where each entry is JSON. Entries with handlerName and data are calls into the page;
 * entries with responseId and responseData answer a callbackId. Screens a host opens for a result,
 * such as the signature pad, camera and scanner, are driven here, and their results are handed
 * back with receiveResult. Reservation records added to the server store are removed after each
 * test.
 */
package com.norrovio.net

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.baidu.ocr.ui.camera.CameraActivity
import com.lemobar.zxinglibrary.activity.MyCaptureActivity
import com.lemobar.zxinglibrary.bean.Const
import com.netease.nim.uikit.event.CreateEvent
import com.norrovio.net.TestBackend.installWeChat
import com.norrovio.net.TestBackend.launch
import com.norrovio.net.TestBackend.login
import com.norrovio.net.TestBackend.next
import com.norrovio.net.TestBackend.pass
import com.norrovio.net.TestBackend.waitUntil
import com.norrovio.net.TestBackend.weChatAnswers
import com.norrovio.net.ui.activity.BrowseActivity
import com.norrovio.net.ui.activity.HomeActivity
import com.norrovio.net.ui.activity.IMActivity
import com.norrovio.net.ui.activity.LoginActivity
import com.norrovio.net.ui.activity.MainActivity
import com.norrovio.net.ui.activity.WebDocActivity
import com.norrovio.net.ui.activity.WritingActivity
import com.norrovio.net.ui.activity.WritingPadActivity
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.view.web.BridgeWebView
import com.norrovio.net.wxapi.WXPayEntryActivity
import com.norrovio.server.obj
import com.sun.net.httpserver.HttpServer
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64

/** The two H5 hosts and their bridge actions: signing, payment, OCR, documents. */
@RunWith(RobolectricTestRunner::class)
class H5JobsTest {
    @After
    fun closeScreens() = TestBackend.closeScreens()

    private val server = TestBackend.server
    /**
     * The server's store is shared with the server, so list changes here take its lock.
     */
    private val store = server.store
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The "type" extra is the role the host pushes to the page as setRole.
     */
    private fun main(type: String = "mer") = launch(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("type", type))

    private fun browse(url: String = "https://h5.example#/myReserva", title: String = "") =
        launch(BrowseActivity::class.java, Intent(app, BrowseActivity::class.java).putExtra("url", url).putExtra("title", title))

    /** The page calls native, as its callHandler("callNativeHandler", json) does. */
    private fun h5(host: Activity, json: String, id: String = "t") = host.findViewById<BridgeWebView>(R.id.bWebView)
        .send(JSONObject().fluentPut("handlerName", "callNativeHandler").fluentPut("data", json).fluentPut("callbackId", id).toJSONString())

    /**
     * The message history: each message native sent through the bridge, parsed from its log entry.
     */
    private fun page() = ShadowLog.getLogsForTag("BridgeWebView").map { JSON.parseObject(it.msg) }

    /** What native last called in the page under [name] (null: never). */
    private fun call(name: String) = page().lastOrNull { it["handlerName"] == name }?.let { it.getString("data") ?: "" }

    /**
     * last() throws when no answer with that id was sent.
     */
    private fun answer(id: String = "t") = page().last { it["responseId"] == id }.getString("responseData")

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * One stroke: down, move and up at (20,20), (80,50) and (140,80), from 20 + 60·i and 20 + 30·i
     * for i = 0, 1, 2.
     */
    private fun stroke(view: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)
        .forEachIndexed { i, a -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 20f + 60f * i, 20f + 30f * i, 0)) }

    /** The pad the page opened: the user signs and taps done, the host gets the answer; the request code. */
    private fun sign(host: Activity): Int {
        // The pad the host started for a result. setup() takes it through create, start and
        // resume, so its views can take touches.
        val started = shadowOf(host).nextStartedActivityForResult
        val pad = Robolectric.buildActivity(WritingPadActivity::class.java, started.intent).setup().get()
        stroke(pad.findViewById(R.id.palette_view))
        pad.findViewById<View>(R.id.bt_accomplish).performClick()
        // The pad's result goes back to the host, which goes on with the action. The returned
        // request code shows which action opened the pad.
        shadowOf(host).receiveResult(started.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
        return started.requestCode
    }

    /**
     * Returns the dialog's message and confirms it; in contractSign that message is the new
     * contract number.
     */
    private fun confirmDialog(): String {
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<TextView>(R.id.dialog_content).text.toString()
        dialog.findViewById<View>(R.id.dialog_commit_btn).performClick()
        return text
    }

    /**
     * Every record added by this test, so dropRecords can remove exactly these.
     */
    private val records = ArrayList<Pair<String, JSONObject>>()

    private fun record(list: String, key: String, id: String, status: String) =
        obj(key to id, "reservaStatus" to status).also { synchronized(store) { store.list(list).add(it) }; records.add(list to it) }

    /** The reservations a test adds are not listed to the tests that follow. */
    @After
    fun dropRecords() = synchronized(store) { records.forEach { (list, rec) -> store.list(list).remove(rec) } }

    /** The last screen started; the queue is emptied (it is last-in first-out, for-result starts queued twice). */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList().firstOrNull()

    @Test
    fun mainHostSetsTheRoleRoutesBackOpensSchemesAndExitsOnDoubleBack() {
        login("13911000001")
        val main = main("fac")
        assertEquals("fac", call("setRole"))
        main.findViewById<View>(R.id.wb_back).performClick()
        assertNotNull(call("routeBack"))
        h5(main, """{"type":"getToken"}""")
        assertEquals("1.0.0", JSON.parseObject(answer()).getString("versionName"))
        val web = main.findViewById<BridgeWebView>(R.id.bWebView)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "weixin://dl/business"))
        assertEquals("weixin://dl/business", started()!!.dataString)

        main.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)

        // a newer version on offer: the update dialog, which leads to the download page
        store.version = "1.0.1"
        // The finally block puts the version back even if an assertion fails, so later hosts see
        // no update.
        try {
            main()
            // The update dialog appears only after the version check answers, so it is waited for.
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.update_now) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.update_now).performClick()
            assertEquals(Intent.ACTION_VIEW, started()!!.action)
        } finally {
            store.version = "1.0.0"
        }
    }

    @Test
    fun browseHostShowsItsTitleAndLeavesThroughThePage() {
        SharedPreferencesUtils.saveString("role", "fac")
        val page = browse(title = "我的订单")
        assertEquals("我的订单", page.findViewById<TextView>(R.id.wb_title).text.toString())
        assertEquals("fac", call("setRole"))
        page.findViewById<View>(R.id.wb_back).performClick()
        assertNotNull(call("routeBack"))
        page.onBackPressed()
        assertTrue(page.isFinishing)
        // the provider's workbench has no back button
        assertEquals(View.GONE, browse("https://h5.service.example#/userCenter").findViewById<View>(R.id.wb_back).visibility)
    }

    @Test
    fun viewFilesShowsTheDocument() {
        val page = browse()
        h5(page, """{"type":"viewFiles","data":{"url":"https://docs.example/contract.pdf"}}""")
        val doc = launch(WebDocActivity::class.java, next(page, WebDocActivity::class.java))
        val view = doc.supportFragmentManager.fragments.single().view as WebView
        assertEquals("https://docs.example/contract.pdf", view.url)
        doc.findViewById<View>(R.id.doc_back).performClick()
        assertTrue(doc.isFinishing)
    }

    @Test
    fun signaturePadAnswersTheDrawingAsBase64() {
        val pad = launch(WritingPadActivity::class.java)
        val palette = pad.findViewById<View>(R.id.palette_view)
        pad.findViewById<View>(R.id.bt_accomplish).performClick()
        assertEquals("请进行签名", toast())
        stroke(palette)
        pad.findViewById<View>(R.id.bt_clear_away).performClick()
        pad.findViewById<View>(R.id.bt_accomplish).performClick()
        assertFalse(pad.isFinishing)
        stroke(palette)
        pad.findViewById<View>(R.id.bt_accomplish).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(pad).resultCode)
        assertNotNull(ImgUtils.base64ToBitmap(shadowOf(pad).resultIntent.getStringExtra("sign")))
    }

    @Test
    fun agreementIsReviewedAndSignedOnTheWritingBoard() {
        login("13911000002")
        val task = record("tasks", "codeTaskReservaId", "h5-62a", "2")
        val main = main("fac")
        h5(main, """{"type":"toSign","data":{"isWho":"fac","codeTaskReservaId":"h5-62a"}}""")
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(106, started.requestCode)
        val board = launch(WritingActivity::class.java, started.intent)
        var pages: List<String>? = null
        // The check is tapped again until the board has loaded and started the page viewer with
        // its two image paths. started() empties the queue on each try.
        waitUntil { board.findViewById<View>(R.id.writing_check).performClick(); pages = started()!!.getStringArrayListExtra("data"); pages != null }
        assertEquals(listOf("agreement/okr-1.png", "agreement/okr-2.png"), pages)
        board.findViewById<View>(R.id.agree_detail).performClick()
        assertEquals("请进行签名", toast())
        stroke(board.findViewById(R.id.write_palette_view))
        board.findViewById<View>(R.id.agree_detail).performClick()
        waitUntil { board.isFinishing }
        assertEquals("已同意", toast())
        assertEquals("3", task["reservaStatus"])
        assertTrue(task.getString("serviceSignature").startsWith("upload/"))
        shadowOf(main).receiveResult(started.intent, shadowOf(board).resultCode, shadowOf(board).resultIntent)
        assertEquals("random", call("mobileSign"))

        // the merchant only commits; the provider may refuse; a contract in the wrong state stays open with the reason
        val mer = launch(WritingActivity::class.java, Intent(app, WritingActivity::class.java).putExtra("isWho", "mer").putExtra("codeTaskReservaId", "h5-62a"))
        assertEquals(View.GONE, mer.findViewById<View>(R.id.fac_bottom_layout).visibility)
        stroke(mer.findViewById(R.id.write_palette_view))
        mer.findViewById<View>(R.id.mer_agree_detail).performClick()
        // "h5-62a" is now in status "3", so the merchant's commit is refused and the screen stays
        // open.
        waitUntil { toast() == "该预约当前不能提交合同" }
        assertFalse(mer.isFinishing)
        val refused = record("tasks", "codeTaskReservaId", "h5-62b", "2")
        val fac = launch(WritingActivity::class.java, Intent(app, WritingActivity::class.java).putExtra("isWho", "fac").putExtra("codeTaskReservaId", "h5-62b"))
        fac.findViewById<View>(R.id.agree_reject).performClick()
        waitUntil { fac.isFinishing }
        assertEquals("已拒绝", toast())
        // Refusing moves the fresh record from "2" to "4".
        assertEquals("4", refused["reservaStatus"])
    }

    @Test
    fun signedContractActionsAreSubmittedByWhoSigns() {
        login("13911000003")
        val task = record("tasks", "codeTaskReservaId", "96701", "1")
        val main = main()
        h5(main, """{"type":"toAutograph","data":{"isWho":"mer","codeTaskReservaId":"96701","payTypeDictId":"2",
            "payTypeDictIdName":"分期","reservaMonies":[{"money":"300","name":"首付"},{"money":"700","name":"尾款","change":true}]}}""")
        assertEquals(102, sign(main))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("合同已提交，等待服务商签署", confirmDialog())
        assertEquals("random", call("mobileSign"))
        assertEquals("2", task["reservaStatus"])
        assertEquals("尾款", task.getJSONObject("clientContract").getJSONArray("reservaMonies").getJSONObject(1)["name"])

        // the provider cannot sign before the client: the page hears "" and the user the reason
        record("tasks", "codeTaskReservaId", "96702", "1")
        h5(main, """{"type":"toAutograph","data":{"isWho":"fac","codeTaskReservaId":"96702"}}""")
        sign(main)
        waitUntil { toast() == "客户尚未提交合同" }
        assertEquals("", call("mobileSign"))

        // a provider reservation: without "auto" the result dialog, with it the page is told at once
        val reserva = record("reservas", "codeReservaId", "96703", "1")
        h5(main, """{"type":"toAutograph","data":{"isWho":"merSub","codeReservaId":"96703","money":"450"}}""")
        sign(main)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && reserva["reservaStatus"] == "2" }
        confirmDialog()
        val auto = record("reservas", "codeReservaId", "96704", "1")
        // Counts taken before the auto case, so the check below proves no new dialog and at least
        // one new mobileSign.
        val dialogs = ShadowDialog.getShownDialogs().size
        val signs = page().count { it["handlerName"] == "mobileSign" }
        h5(main, """{"type":"toAutograph","data":{"isWho":"merSub","codeReservaId":"96704","money":"450","auto":"1"}}""")
        sign(main)
        waitUntil { page().count { it["handlerName"] == "mobileSign" } > signs }
        assertEquals(listOf(dialogs, "random", "2"), listOf(ShadowDialog.getShownDialogs().size, call("mobileSign"), auto["reservaStatus"]))
    }

    @Test
    fun certificationApplicationAndAutoOrderSignatures() {
        val me = login("13911000004")
        val page = browse()
        fun kinds() = synchronized(store) { store.list("applications").filter { it["userId"] == me["id"] }.map { it["kind"] } }
        for ((action, kind) in listOf("companySign" to "company", "teamSign" to "team", "facApplySign" to "provider")) {
            h5(page, """{"type":"$action","data":{"id":"${me["id"]}","type":1}}""")
            sign(page)
            // Waiting for both the application and a matching toAudit count keeps each loop from
            // starting before the last one has finished.
            waitUntil { kind in kinds() && page().count { it["handlerName"] == "toAudit" } == kinds().size }
        }
        assertEquals(listOf("company", "team", "provider"), kinds())
        assertTrue(me.getString("teamSignature").startsWith("upload/"))

        h5(page, """{"type":"autoSign","data":{"type":1,"money":"120"}}""")
        assertEquals(107, sign(page))
        waitUntil { call("mobileSign") == "random" }
        assertEquals("120", store.list("autoOrders").single { it["userId"] == me["id"] }["money"])
        h5(page, """{"type":"autoSign","data":{"type":1,"money":"0"}}""")
        sign(page)
        waitUntil { toast() == "请填写金额并签名" }

        // the two "destroy" signatures open the pad (request codes 110, 109); the hosts submit nothing for them
        h5(page, """{"type":"destroyComSign","data":{}}""")
        assertEquals(110, shadowOf(page).nextStartedActivityForResult.requestCode)
        h5(page, """{"type":"destroyFacSing","data":{}}""")
        assertEquals(109, shadowOf(page).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun bigContractIsCreatedUpdatedSignedAndExitApplicationSigned() {
        val me = login("13911000005")
        val page = browse()
        h5(page, """{"type":"contractSign","data":{"isEdit":false,"params":{"projectName":"展厅布线","contractMoney":"9000","codePositionId":"0"}}}""")
        assertEquals(112, sign(page))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val no = confirmDialog()
        val contract = store.list("contracts").single { it["contractNo"] == no }
        assertEquals(listOf(me["id"], "3", "whole"), listOf(contract["firstId"], contract["signState"], contract["kind"]))
        assertEquals("random", call("mobileSign"))

        h5(page, """{"type":"contractSign","data":{"isEdit":true,"params":{"contractNo":"$no","projectName":"展厅布线二期","codePositionId":"0"}}}""")
        sign(page)
        waitUntil { ShadowDialog.getLatestDialog().isShowing }
        confirmDialog()
        assertEquals("展厅布线二期", contract["projectName"])

        // party A cannot sign its own contract while it waits for party B: the reason, and "" to the page
        h5(page, """{"type":"signUp","data":{"contractNo":"$no"}}""")
        assertEquals(113, sign(page))
        waitUntil { toast() == "该合同当前无需您签署" }
        assertEquals("", call("mobileSign"))

        h5(page, """{"type":"logoutSign","data":{"reason":"不再经营"}}""")
        assertEquals(114, sign(page))
        waitUntil { call("mobileSign") == "random" }
        val apply = store.list("applications").single { it["userId"] == me["id"] }
        assertEquals(listOf("write", "不再经营"), listOf(apply["kind"], apply["reason"]))
        assertTrue(apply.getString("signature").startsWith("upload/"))
    }

    @Test
    fun ordersArePaidWithAlipayOrWeChatPay() {
        val me = login("13911000006")
        installWeChat()
        val main = main()
        // Order fields shared by the three requests and spliced into each.
        val order = """"amount":"12.50","codeBeUserId":"","moneyType":"1","scanPay":"0","sn":"S1","type":"1","sourceId":"9""""
        h5(main, """{"type":"alipay","data":{$order,"payMethod":"alipay"}}""")
        waitUntil { toast() == "支付取消" }
        // The page's result is read only after pass(200).
        pass(200)
        assertEquals("""{"data":"失败"}""", call("alipayResult"))
        val orders = store.list("orders").filter { it["userId"] == me["id"] }
        assertEquals(listOf("12.50", "unpaid"), listOf(orders.single()["amount"], orders.single()["status"]))

        // Sets the outcome of the next PayTask payment; "9000" gives the success toast checked
        // below.
        PayTask.nextResultStatus = "9000"
        h5(main, """{"type":"aPay","data":{$order,"payMethod":"alipay"}}""")
        waitUntil { toast() == "支付成功" }
        pass(200)
        assertEquals("""{"data":"成功"}""", call("aliRetrun"))

        // WeChat Pay: WeChat's answer (cancelled) reaches the page
        h5(main, """{"type":"wxpay","data":{$order,"payMethod":"wxpay"}}""")
        // The third order proves the WeChat Pay request was made before WeChat answers.
        waitUntil { synchronized(store) { store.list("orders").count { it["userId"] == me["id"] } } == 3 }
        weChatAnswers(WXPayEntryActivity::class.java, PayResp().apply { errCode = -2 })
        assertEquals("""{"data":"失败"}""", call("wxpayResult"))
    }

    /** The page asks for one side of the ID card; the camera takes it, with [card] on it; what the page gets. */
    private fun ocr(host: Activity, side: String, card: String): JSONObject {
        // Request code 101 opens the camera. A 40×24 PNG is written as the photo, and [card] is
        // written beside it under the same base name. The camera's result goes back to the host,
        // and the setcard call it leads to is returned as JSON.
        pass(10)
        h5(host, """{"type":"idcard$side"}""")
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(101, started.requestCode)
        val photo = File(app.filesDir, "card$side.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(app.filesDir, "card$side.json").writeText(card)
        val camera = launch(CameraActivity::class.java, Intent(started.intent).putExtra(CameraActivity.EXTRA_IMAGE, photo.path))
        shadowOf(host).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        waitUntil { call("setcard$side") != null }
        return JSON.parseObject(call("setcard$side"))
    }

    @Test
    fun idCardOcrFillsTheH5Form() {
        login("13911000007")
        val main = main()
        h5(main, """{"type":"idcardFront"}""")
        assertEquals(301, shadowOf(main).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val front = ocr(main, "Front", """{"name":"张三","idNumber":"110101199001011234","gender":"男"}""")
        assertEquals(listOf("张三", "110101199001011234", "男"), listOf(front["name"], front["number"], front["sex"]))
        assertTrue(front.getString("img").startsWith("upload/"))
        assertEquals("20400101", ocr(browse(), "Back", """{"signDate":"20200101","expiryDate":"20400101"}""")["endTime"])
    }

    @Test
    fun bridgeAnswersTokenAndRoleAndLogsOutKeepingTheRoute() {
        val me = login("13911000008")
        SharedPreferencesUtils.saveString("role", "mer")
        val page = browse()
        h5(page, """{"type":"getToken"}""", "a")
        assertEquals(me["token"], JSON.parseObject(answer("a"))["token"])
        h5(page, """{"type":"roleGet"}""", "b")
        assertEquals("mer", answer("b"))
        h5(page, """{"type":"exitLogin","data":{"route":"#/orders"}}""")
        next(page, LoginActivity::class.java)
        assertTrue(page.isFinishing)
        assertEquals("", SharedPreferencesUtils.getString("token"))

        // logged out: an empty token; the route is handed on (Browse opens it, Main pushes it to its page)
        val again = browse()
        h5(again, """{"type":"getToken"}""", "c")
        assertEquals("", JSON.parseObject(answer("c"))["token"])
        pass(200)
        assertEquals("#/orders", shadowOf(again).nextStartedActivity.dataString)
        val main = main()
        h5(main, """{"type":"getToken"}""")
        pass(200)
        assertTrue(shadowOf(main.findViewById<WebView>(R.id.bWebView)).lastLoadedUrl.startsWith("javascript:pushEvent('"))
    }

    @Test
    fun bridgeConfiguresTheNativeHeader() {
        val main = main()
        val header = main.findViewById<View>(R.id.progressBar)
        h5(main, """{"type":"showNav","data":{"showBack":"2","imgBtn":"1","sideName":""}}""")
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.wb_back_action).visibility)
        main.findViewById<View>(R.id.wb_image_action).performClick()
        assertNotNull(call("slidFunc"))
        h5(main, """{"type":"showNav","data":{"showBack":"","imgBtn":"3","sideName":""}}""")
        main.findViewById<View>(R.id.wb_action).performClick()
        assertNotNull(call("goNewTask"))
        h5(main, """{"type":"showNav","data":{"showBack":"","imgBtn":"","sideName":"筛选"}}""")
        assertEquals("筛选", main.findViewById<TextView>(R.id.wb_txt_action).text.toString())
        h5(main, """{"type":"showNav","data":{"showBack":"","imgBtn":"4","wyId":"wy101"}}""")
        main.findViewById<View>(R.id.wb_action).performClick()
        assertTrue(started()!!.component!!.className.endsWith("P2PMessageActivity"))
        h5(main, """{"type":"hideNav"}""")
        assertEquals(View.GONE, header.visibility)
    }

    @Test
    fun bridgeOpensMessagesChatScannerCameraAndLinks() {
        login("13911000009")
        // Clearing the sticky event means the wait below is met only by the one this chat posts.
        EventBus.getDefault().removeStickyEvent(CreateEvent::class.java)
        val page = browse()
        h5(page, """{"type":"message"}""")
        // Leaving the message screen tells the page cancelMessage. A chat without a wyId shows a
        // toast. The scanner's result string answers callback "s". jumpLink without data shows a
        // toast. "QQ" starts nothing. goClient opens Home with id "2" and closes the page.
        val im = shadowOf(page).nextStartedActivityForResult
        assertEquals(IMActivity::class.java.name, im.intent.component!!.className)
        val messages = launch(IMActivity::class.java, im.intent).apply { finish() }
        shadowOf(page).receiveResult(im.intent, shadowOf(messages).resultCode, shadowOf(messages).resultIntent)
        assertNotNull(call("cancelMessage"))

        h5(page, """{"type":"chart","data":{"wyId":"wy101"}}""")
        assertEquals("P2PMessageActivity", started()?.component?.className?.substringAfterLast('.'))
        waitUntil { EventBus.getDefault().getStickyEvent(CreateEvent::class.java) != null }
        h5(page, """{"type":"chart"}""")
        assertEquals("会话异常，请稍后重试！", toast())

        h5(page, """{"type":"scan"}""", "s")
        val scan = shadowOf(page).nextStartedActivityForResult
        assertEquals(MyCaptureActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(page).receiveResult(scan.intent, Const.RESULT_OK, Intent().putExtra("result_string", "https://app.example/i?c=A1"))
        assertEquals("https://app.example/i?c=A1", answer("s"))

        h5(page, """{"type":"takePhoto"}""")
        assertTrue(started()!!.component!!.className.endsWith("CameraEmptyActivity"))
        h5(page, """{"type":"jumpLink","data":{"link":"https://www.example.com/x"}}""")
        assertEquals("https://www.example.com/x", started()!!.dataString)
        h5(page, """{"type":"jumpLink"}""")
        assertEquals("数据异常", toast())
        h5(page, """{"type":"QQ"}""")
        assertNull(started())
        h5(page, """{"type":"goClient","data":{"name":"2"}}""")
        assertEquals(HomeActivity::class.java.name to "2", started()!!.let { it.component!!.className to it.getStringExtra("id") })
        assertTrue(page.isFinishing)
    }

    @Test
    fun bridgeSharesThroughWeChatAndSavesPictures() {
        val page = browse()
        h5(page, """{"type":"weixin"}""")
        assertEquals("没有安装微信客户端", toast())
        installWeChat()
        h5(page, """{"type":"weixin"}""")
        assertFalse(Constants.WX_SHARE)
        h5(page, """{"type":"weChartShare","data":{"type":1,"link":"https://h5.example/s","title":"邀请","detail":"来接单"}}""")
        // With WX_SHARE true, WXEntryActivity treats the next SendAuth answer as a share and
        // closes without logging in.
        assertTrue(Constants.WX_SHARE)
        assertEquals(2, generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.packageName == "com.tencent.mm" })
        h5(page, """{"type":"weChartShare","data":{"type":3,"link":"https://h5.example/s","title":"邀请","detail":"来接单"}}""")
        assertEquals("没有安装QQ客户端", toast())
        h5(page, """{"type":"WX_JSAPP","data":{"jsAppId":"gh_pay"}}""")
        assertEquals("微信异常，请重试！", toast())

        // saved pictures go to the Pictures folder that the gallery lists
        val gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The gallery count is taken first, so the later checks hold whatever the folder already
        // held.
        val before = gallery.list().orEmpty().size
        val picture = ImgUtils.bitmapToBase64(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        h5(page, """{"type":"saveImg","data":"data:image/png;base64,$picture"}""")
        assertEquals("保存成功", toast())
        assertEquals(before + 1, gallery.list()!!.size)
        // A value without a comma, and so without a data-URL header, fails with the download
        // error.
        h5(page, """{"type":"saveImg","data":"nocomma"}""")
        assertEquals("下载异常，请稍后重试！", toast())
        val shown = ShadowToast.shownToastCount()
        h5(page, """{"type":"downloadImg","data":["${server.baseUrl}agreement/none.png"]}""")
        // Any new toast marks the end of the download, whichever its text.
        waitUntil { ShadowToast.shownToastCount() > shown }
        assertEquals("下载异常，请稍后重试！", toast())
        // Port 0 takes a free port. Every path answers with the picture's bytes; a length of 0
        // sends the body without a set length.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write(Base64.getDecoder().decode(picture)) } }
            start()
        }
        h5(page, """{"type":"downloadImg","data":["http://127.0.0.1:${host.address.port}/a.jpg","http://127.0.0.1:${host.address.port}/b.jpg"]}""")
        // The failed download raised the count to shown + 1, so one more toast marks the end of
        // this two-picture batch.
        waitUntil { ShadowToast.shownToastCount() > shown + 1 }
        host.stop(0)
        assertEquals("保存成功", toast())
        // Three new files: one from saveImg and two from this download.
        assertEquals(before + 3, gallery.list()!!.size)
        h5(page, """{"type":"clearCache"}""")
        assertEquals("清除成功", toast())
    }
}
