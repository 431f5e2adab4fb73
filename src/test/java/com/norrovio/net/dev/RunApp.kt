package com.norrovio.net.dev

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.IntentFilter
import android.provider.MediaStore
import android.os.Bundle
import com.example.pay.WXApiBusiness
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import cn.jpush.android.api.JPushInterface
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.custommsg.CustomAttachParser
import com.norrovio.net.view.web.BridgeWebView
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.norrovio.server.BackendServer
import com.norrovio.server.Store
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.internal.SandboxTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command: the app under Robolectric as Android would run it (MyApplication, then the
 * launcher activity), with this class acting as the device and its user. It reads lines from
 * standard input and prints the screen after each:
 *   tap ID[#n] | tap TEXT     click the (n-th) view with that id name, or the view showing TEXT
 *   type ID TEXT              put TEXT into an input field
 *   enter ID                  the keyboard's action key (search, done) on that input field
 *   back                      the back key (closes a dialog or popup first)
 *   wait MS                   let MS of time pass (main looper, timers, background work)
 *   grant                     grant the permissions the current screen asked for
 *   h5 JSON                   the current page sends a JS-bridge call to native
 *   open NAME key=value...    another app or the system starts an activity (WeChat's answer...) or a service;
 *                             `open push ...` taps a notification, `open im ...` delivers a chat message
 *   draw ID                   a finger stroke across the view (a signature pad)
 *   answer key=value...       extras for the next screen the app starts, as the device's camera or
 *                             scanner gives them (answer scanned=TEXT, answer image=PATH)
 *   quit
 * The app's storage is kept in target/device between runs (delete it for a first run).
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppLauncher {
    /**
     * The back stack; the last element is the top activity.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val requests = HashMap<Activity, Pair<Activity, Int>>() // child -> parent, request code
    /**
     * Extras for the next activity started; they are used once, then cleared.
     */
    private var answers = emptyMap<String, String>()
    /**
     * Counts of items already printed, so each print shows only new ones.
     */
    private var toastsSeen = 0
    private var noticesSeen = 0
    private var closed = false
    private var pageCalls = 0
    private var pageLogs = 0
    private val device = File(System.getProperty("norrovio.device", "target/device"))
    private val app get() = RuntimeEnvironment.getApplication()
    private val top: Activity? get() = stack.lastOrNull()?.get()

    fun launch() {
        // the device's storage is in place before the app starts (MyApplication reads its saved IM login)
        val data = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.norrovio.net-dataDir").toFile()
        // The saved storage is copied in before anything in the app starts.
        if (device.isDirectory) device.copyRecursively(data, overwrite = true)
        // the device has WeChat (with the pay entry and the provider its SDK looks for), a camera app, and QQ if asked
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity") }
            }
        })
        DeviceWeChat.install()
        addActivity(ComponentName("com.android.camera", "com.android.camera.Camera"), IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE))
        if (java.lang.Boolean.getBoolean("norrovio.qq")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = QQ; applicationInfo = ApplicationInfo().apply { packageName = QQ } })
            addActivity(ComponentName(QQ, "$QQ.Share"), IntentFilter(Intent.ACTION_SEND, "text/plain"))
            addActivity(ComponentName(QQ, "$QQ.Chat"), IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("mqqwpa") })
        }
        DeviceGallery.install()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Request code -1 means no result is expected.
        start(launcher, null, -1)
        settle()
        printScreen()
        val input = System.`in`.bufferedReader()
        while (!closed) {
            print("> "); System.out.flush()
            // End of input ends the session as quit does.
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            if (line == "quit") break
            try {
                command(line)
            } catch (e: Throwable) {
                // A failing command only prints; the loop goes on, settling and printing the
                // screen.
                println("! ${e.javaClass.simpleName}: ${e.message}")
            }
            settle()
            if (!closed) printScreen()
        }
        // Deleting first keeps files the app removed from surviving in the saved copy.
        device.deleteRecursively()
        data.copyRecursively(device, overwrite = true)
    }

    /** Another app's activity on the device, started by intents that match [filter]. */
    private fun addActivity(component: ComponentName, filter: IntentFilter) {
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        // CATEGORY_DEFAULT is added because implicit intents match only activities whose filter
        // has it.
        shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun command(line: String) {
        // A line without a space gives an empty rest.
        val (verb, rest) = line.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "tap" -> find(rest).let { if (it.isEnabled) tap(it) else println("($rest is disabled)") }
            "type" -> {
                val (id, text) = rest.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                (find(id) as EditText).apply { requestFocus(); setText(text) }
            }
            "enter" -> (find(rest) as EditText).let { it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) }
            "back" -> back()
            "wait" -> pass(rest.toLong())
            "grant" -> grant()
            "h5" -> h5(rest)
            "open" -> open(rest)
            "draw" -> find(rest).let { v -> listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)
                .forEachIndexed { i, a -> v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 20f + 60f * i, 20f + 30f * i, 0)) } }
            "answer" -> answers = rest.split(' ').filter { it.contains('=') }.associate { it.substringBefore('=') to it.substringAfter('=') }
            else -> println("! unknown: $verb (tap, type, enter, back, wait, grant, h5, open, draw, answer, quit)")
        }
    }

    /** Lets time pass in small steps, so that background threads answer and timers run. */
    private fun pass(ms: Long) {
        // Steps of 50 ms: "wait 120" idles 50, 50, then 20. Each step also sleeps 10 ms of real
        // time for background threads.
        var left = ms
        while (left > 0) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(50, left)))
            left -= 50
            transitions()
        }
    }

    /** Runs what is due now while the IO threads answer, then the activity changes it caused. */
    private fun settle() {
        // About 600 ms of real time per settle. idle() runs only what is due now and never moves
        // the clock.
        repeat(40) {
            Thread.sleep(15)
            shadowOf(Looper.getMainLooper()).idle()
            transitions()
        }
    }

    // ---- activities: what Android's activity manager does

    private fun start(intent: Intent, parent: Activity?, requestCode: Int) {
        // Permission requests are never started; the user answers with grant.
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") return println("(the app asks for permissions: grant)")
        // An explicit component wins; otherwise the package manager resolves the intent.
        val component = intent.component ?: intent.resolveActivity(app.packageManager)
        if (otherApp(intent, component, parent, requestCode)) return
        val cls = component?.let { runCatching { Class.forName(it.className) }.getOrNull() }
        // A class that cannot be loaded, or is not an Activity, is reported as outside the app,
        // and nothing starts.
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            println("(outside the app: ${intent.action ?: ""} ${intent.dataString ?: ""})")
            return
        }
        val info = app.packageManager.getActivityInfo(ComponentName(app, cls), 0)
        val existing = stack.indexOfLast { it.get().javaClass == cls }
        // singleTask, or CLEAR_TOP with an existing instance: pop everything above it and deliver
        // the intent to it. The answers stay for the next new activity.
        if (existing >= 0 && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)) {
            while (stack.size - 1 > existing) stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack[existing].newIntent(intent).resume()
            return
        }
        answers.forEach { (key, value) -> intent.putExtra(key, value) }
        answers = emptyMap()
        // As Android orders it: the old top pauses before the new one is set up, and it stops only
        // after.
        stack.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
        // Only a parent with requestCode >= 0 gets a result when the child finishes.
        if (parent != null && requestCode >= 0) requests[controller.get()] = parent to requestCode
        stack.lastOrNull()?.stop()
        stack.add(controller)
    }

    /**
     * What the camera, WeChat Pay and QQ receive: the camera copies the photo of `answer image=PATH` to the output
     * asked for; WeChat Pay waits for the user's `open WXPayEntryActivity`; QQ takes the link and answers shared.
     */
    private fun otherApp(intent: Intent, component: ComponentName?, parent: Activity?, requestCode: Int): Boolean {
        var result = Activity.RESULT_OK
        // Filled only for intents aimed at WeChat's package, so prepayId is null for everything
        // else.
        val pay = PayReq().apply { if (component?.packageName == "com.tencent.mm") fromBundle(intent.extras ?: Bundle()) }
        when {
            intent.action == MediaStore.ACTION_IMAGE_CAPTURE -> {
                // `answer image=PATH` went with the extras of the screen that asks for the camera (PictureSelector's)
                val photo = (answers["image"] ?: parent?.intent?.getStringExtra("image"))?.let(::File)
                answers = emptyMap()
                if (photo == null) result = Activity.RESULT_CANCELED
                else app.contentResolver.openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { photo.inputStream().copyTo(it) }
                println("(the camera takes ${photo ?: "nothing: answer image=PATH first; cancelled"})")
            }
            // No result is sent now; it arrives later through open WXPayEntryActivity.
            pay.prepayId != null -> return true.also { println("(WeChat Pay receives prepay id ${pay.prepayId}: answer with open WXPayEntryActivity errCode=N)") }
            component?.packageName == QQ -> println("(QQ receives ${intent.dataString ?: intent.getStringExtra(Intent.EXTRA_TEXT)})")
            else -> return false
        }
        // The camera and QQ answer at once with null data. QQ always answers RESULT_OK.
        if (parent != null && requestCode >= 0) shadowOf(parent).callOnActivityResult(requestCode, result, null)
        return true
    }

    /**
     * Repeats until a pass starts nothing and finishes nothing.
     */
    private fun transitions() {
        var changed = true
        while (changed) {
            changed = false
            val from = top ?: break
            // Robolectric keeps two queues of started activities, newest first; a PendingIntent reaches only the second
            val started = generateSequence { shadowOf(from).nextStartedActivityForResult }.onEach { next ->
                if (shadowOf(app).peekNextStartedActivity()?.filterEquals(next.intent) == true) shadowOf(app).nextStartedActivity
            }.toList()
            if (started.isNotEmpty()) {
                // Reversed because the queue is newest first, so activities start in the order
                // they were asked for.
                started.asReversed().forEach { start(it.intent, from, it.requestCode) }
                changed = true
            } else shadowOf(app).nextStartedActivity?.let {
                start(it, null, -1)
                changed = true
            }
            // The finishing activity need not be the top one.
            val done = stack.lastOrNull { it.get().isFinishing } ?: continue
            val activity = done.get()
            val wasTop = activity === top
            stack.remove(done)
            if (wasTop) done.pause()
            // The parent gets its result before it resumes; the finished activity is stopped only
            // after that, as Android orders it.
            requests.remove(activity)?.let { (parent, code) ->
                shadowOf(parent).callOnActivityResult(code, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            }
            if (wasTop) stack.lastOrNull()?.restart()?.resume()
            done.stop().destroy()
            changed = true
        }
        // An empty stack ends the input loop.
        if (stack.isEmpty() && !closed) {
            closed = true
            println("(the app has closed)")
        }
    }

    private fun back() {
        val popup = shownPopup()
        val dialog = shownDialog()
        // The topmost thing closes first: a popup, then a dialog, then the activity.
        when {
            popup != null -> popup.dismiss()
            dialog != null -> dialog.onBackPressed()
            else -> top!!.let {
                it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
        }
    }

    private fun grant() {
        val activity = top!!
        val request = shadowOf(activity).lastRequestedPermission ?: return println("(nothing was asked)")
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Zeros are PERMISSION_GRANTED for every permission asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))
    }

    /** The page calls native through its bridge, as the H5 page's callHandler("callNativeHandler") would. */
    private fun h5(json: String) {
        // The last bridge view found belongs to the topmost window.
        val web = roots().flatMap { all(it) }.filterIsInstance<BridgeWebView>().lastOrNull() ?: return println("(no page)")
        web.send(JSONObject().fluentPut("handlerName", "callNativeHandler").fluentPut("data", json)
            .fluentPut("callbackId", "h5_" + ++pageCalls).toJSONString())
    }

    /** What native sent to the page since the last command. */
    private fun printPage() {
        val logs = ShadowLog.getLogsForTag("BridgeWebView")
        // Only entries logged since the last print.
        for (i in pageLogs until logs.size) println("page <- ${logs[i].msg}")
        pageLogs = logs.size
    }

    private fun open(spec: String) {
        val words = spec.split(' ').filter { it.isNotEmpty() }
        val name = words[0]
        // A word without '=' gives that key an empty value.
        val extras = words.drop(1).associate { kv -> kv.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } } }
        if (name == "push" || name == "im") return pushOrIm(name, extras)
        // A name with a dot is a full class name; otherwise each package is tried in order, and
        // the first class that loads wins.
        val cls = (if ('.' in name) listOf(name) else PACKAGES.map { "$it.$name" })
            .firstNotNullOfOrNull { runCatching { Class.forName(it) }.getOrNull() } ?: return println("! no such activity: $name")
        // Classes under wxapi are reached only through a WeChat answer, never started directly.
        if (cls.name.startsWith(app.packageName + ".wxapi.")) return wechat(cls, extras)
        if (Service::class.java.isAssignableFrom(cls)) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(cls as Class<Service>, Intent(app, cls).apply { extras.forEach { (k, v) -> putExtra(k, v) } }).create().startCommand(0, 1)
            return println("(service ${cls.simpleName} started)")
        }
        // NEW_TASK, as when another app or the system starts it.
        val intent = Intent(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        start(intent, null, -1)
    }

    /**
     * `push key=value...`: the user taps a notification whose extras are these (JPush stand-in);
     * `im from=ACCOUNT type=N contract_type=N role=N`: that account sends a contract message (NIM stand-in).
     */
    private fun pushOrIm(name: String, extras: Map<String, String>) {
        if (name == "push") JPushInterface.openNotification(app, JSONObject(extras).toJSONString())
        else NimUIKit.receiveMessage(extras["from"], "合同", CustomAttachParser().parse(JSONObject().fluentPut("type", extras["type"]).fluentPut("data", extras).toJSONString()))
        // Runs what the delivery posted to the main looper before the screen prints.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** WeChat answers the app: a sign-in (code=..., errCode=..., 0 by default) or a payment (errCode=..., 0 is paid; cancelled, -2, by default). */
    private fun wechat(cls: Class<*>, extras: Map<String, String>) {
        val resp = if (cls.simpleName == "WXPayEntryActivity") PayResp() else SendAuth.Resp().apply { code = extras["code"] }
        // An explicit errCode wins. The default is cancelled for a payment and OK for a sign-in.
        resp.errCode = extras["errCode"]?.toInt() ?: if (resp is PayResp) BaseResp.ErrCode.ERR_USER_CANCEL else BaseResp.ErrCode.ERR_OK
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = cls.name
            content = "weixin://sendresp?appid=" + WXApiBusiness.get().WX_APPID
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
    }

    // ---- windows and views

    /** The window roots on screen, bottom first. */
    private fun roots(): List<View> {
        // Reads the platform's hidden window list, in the order windows were added.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // the top activity's window and what shows above it (dialogs, popups)
        val shown = views.filter { it.isShown }
        // Windows under the top activity are dropped. If its decor view is not found, indexOf
        // gives -1 and every shown window is kept.
        return shown.drop(maxOf(0, shown.indexOf(top?.window?.decorView)))
    }

    private fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun shownPopup(): PopupWindow? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup && view !is WebView) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** A touch reaches the innermost clickable view under it (a list row around its text), or a ListView's row. */
    private fun tap(view: View) {
        // Climbs to the first clickable ancestor or AdapterView row; if neither exists, the view
        // itself is tapped.
        val hit = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> } ?: view
        val list = hit.parent as? AdapterView<*>
        if (list == null || hit.isClickable) hit.performClick()
        else list.getPositionForView(hit).let { list.performItemClick(hit, it, list.getItemIdAtPosition(it)) }
    }

    private fun find(spec: String): View {
        // "#n" is zero-based: "ok#1" is the second match. With no "#", n is 0.
        val (name, index) = spec.split('#').let { it[0] to (it.getOrNull(1)?.toInt() ?: 0) }
        // Topmost window first, so a dialog's views come before the activity's.
        val views = roots().reversed().flatMap { all(it) }.filter { it.isShown }
        val byId = views.filter { idName(it) == name }
        val byText = views.filter { it is TextView && it.text.toString() == spec }
        // An id match wins. A text match compares the whole spec, "#" included, and takes the
        // first view.
        return byId.getOrNull(index) ?: byText.firstOrNull() ?: throw NoSuchElementException("no view '$spec' on screen")
    }

    private fun printScreen() {
        val toasts = shadowOf(app).shownToasts
        printPage()
        val notices = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        for (i in noticesSeen until notices.size) println("notification: ${notices[i].tickerText}")
        noticesSeen = notices.size
        // A toast without a TextView view falls back to the latest toast's text.
        for (i in toastsSeen until toasts.size) println("toast: ${(toasts[i].view as? TextView)?.text ?: ShadowToast.getTextOfLatestToast()}")
        toastsSeen = toasts.size
        println("== ${top?.javaClass?.simpleName} (${stack.joinToString(" > ") { it.get().javaClass.simpleName }})")
        for (root in roots()) {
            val window = shownDialog()?.takeIf { it.window?.decorView === root }?.javaClass?.simpleName
                ?: if (root.javaClass.simpleName.contains("Popup")) "popup" else null
            if (window != null) println("-- $window")
            for (view in all(root)) {
                if (!view.isShown) continue
                val id = idName(view)
                val text = (view as? TextView)?.let { it.text?.toString()?.takeIf(String::isNotBlank) ?: it.hint?.let { h -> "($h)" } }
                // Skips views with neither text nor id, and non-clickable groups; WebViews always
                // print.
                if (text == null && view !is WebView && (id == null || view is ViewGroup && !view.isClickable)) continue
                val web = if (view is WebView) " ${view.url}" else ""
                println("  ${id ?: "-"} ${view.javaClass.simpleName}${text?.let { " \"$it\"" } ?: ""}$web")
            }
        }
    }

    companion object {
        const val QQ = "com.tencent.mobileqq"
        val PACKAGES = listOf("com.norrovio.net.ui.activity", "com.norrovio.net.wxapi", "com.norrovio.net.ui.account",
            "com.netease.nim.uikit.business.session.activity", "com.norrovio.net", "com.norrovio.net.ui.service")
    }
}

/** Runs AppLauncher.launch() inside a Robolectric sandbox (JUnit stays the engine). */
class LaunchRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    override fun computeTestMethods(): List<FrameworkMethod> =
        listOf(FrameworkMethod(testClass.javaClass.getMethod("launch")))

    override fun getHelperTestRunner(bootstrappedTestClass: Class<*>): SandboxTestRunner.HelperTestRunner =
        object : RobolectricTestRunner.HelperTestRunner(bootstrappedTestClass) {
            override fun computeTestMethods(): List<FrameworkMethod> =
                listOf(FrameworkMethod(testClass.javaClass.getMethod("launch")))
        }
}

fun main() {
    // the backend stand-in's state is kept beside the device, loaded when the device was kept too
    val device = File(System.getProperty("norrovio.device", "target/device"))
    // For example, target/device-backend.json.
    val saved = File(device.path + "-backend.json")
    // State is loaded only when the device folder is kept too, so deleting that folder starts from
    // the seeded store.
    val server = BackendServer.start(store = Store.seeded().apply { if (device.isDirectory && saved.isFile) load(saved) })
    System.setProperty("norrovio.baseUrl", server.baseUrl)
    System.setProperty("norrovio.wxBaseUrl", server.baseUrl)
    println("backend stand-in on ${server.baseUrl} (SMS and e-mail codes appear in its log)")
    val result = JUnitCore().run(Request.runner(LaunchRunner(AppLauncher::class.java)))
    result.failures.forEach { System.err.println(it.trace) }
    server.stop()
    // Saved under the store's lock, after the server has stopped.
    synchronized(server.store) { server.store.save(saved) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
