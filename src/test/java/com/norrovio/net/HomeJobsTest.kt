/*
 * Robolectric tests that drive the home screen, its role-dependent tabs and the lists, popups and
 * dialogs behind them against the in-process test backend, whose store each test seeds or edits
 * between steps. A test saves a role, launches the home screen through home() or open(), and waits
 * with settle(), which relies on the Rx work counter installed in @Before. It then finds fragments
 * by type in the nested fragment tree and checks texts, toasts, dialogs and the URL or extras of
 * the next started screen. The token preference and the saved role are shared state written by
 * login() and home(), so login() must come before home() for a logged-in screen. Rows a test adds
 * to the store are removed again in finally blocks, and offline() replaces the server while
 * keeping the same store.
 */
package com.norrovio.net

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lemobar.zxinglibrary.activity.MyCaptureActivity
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.event.CreateEvent
import com.netease.nim.uikit.event.CreateNowEvent
import com.norrovio.net.Constants.USER_TYPE_FAC
import com.norrovio.net.Constants.USER_TYPE_MER
import com.norrovio.net.TestBackend.next
import com.norrovio.net.TestBackend.pass
import com.norrovio.net.TestBackend.pull
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.ui.activity.BrowseActivity
import com.norrovio.net.ui.activity.ContractActivity
import com.norrovio.net.ui.activity.ContractDetailActivity
import com.norrovio.net.ui.activity.HomeActivity
import com.norrovio.net.ui.activity.InvitationActivity
import com.norrovio.net.ui.activity.MessageListActivity
import com.norrovio.net.ui.activity.SearchPersonActivity
import com.norrovio.net.ui.activity.UserInfoActivity
import com.norrovio.net.ui.fragment.ContractFragment
import com.norrovio.net.ui.fragment.FacFragment
import com.norrovio.net.ui.fragment.HomeFragment
import com.norrovio.net.ui.fragment.JobFragment
import com.norrovio.net.ui.fragment.MarketFragment
import com.norrovio.net.ui.fragment.MarketJobFragment
import com.norrovio.net.ui.fragment.MarketWholeFragment
import com.norrovio.net.ui.fragment.MineFragment
import com.norrovio.net.ui.fragment.PersonFacFragment
import com.norrovio.net.ui.fragment.TeamFacFragment
import com.norrovio.net.ui.fragment.WholeFragment
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.server.BackendServer
import com.norrovio.server.obj
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.plugins.RxJavaPlugins
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.util.concurrent.atomic.AtomicInteger

/**
 * The home shell, its tabs and lists. MainFragment is hosted by nothing, so it has no test. A tall
 * screen, so that every row of a list is laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1800dp")
class HomeJobsTest {
    /**
     * Kept in the companion, not the instance: JUnit builds a new instance per test, so an
     * instance field would start again at the first server. The next offline() would then stop
     * that already stopped one and leave the running server on the port it needs.
     */
    companion object {
        /** The backend stand-in on the tests' port, opened again after each [offline]. */
        private var backend = TestBackend.server
    }

    /**
     * The server the tests start from; only its store is used, and that store outlives every
     * restart in offline(), which hands it to the new server.
     */
    private val server = TestBackend.server
    /**
     * Shared by the tests and the backend: edits made here are what the next request sees, but a
     * screen only shows them once it asks again.
     */
    private val store = server.store
    /**
     * The Robolectric application, used for string resources, system services and the shadow that
     * records popup windows.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read and written through the app's own preference, so the screens see what login() stores;
     * an expired session is expected to leave it as "".
     */
    private var token by Preference("token", "")
    /** Rx work scheduled and not yet run: requests on the IO threads and their answers to the main thread. */
    private val pending = AtomicInteger()

    /**
     * Counts at scheduling time and uncounts in finally after the run, so a task that throws still
     * brings the count back down and settle() cannot wait forever on it. Example: one request
     * scheduled on an IO thread makes the count 1, and it is 0 again only once that task has
     * finished.
     */
    @Before
    fun countRxWork() = RxJavaPlugins.setScheduleHandler { r -> pending.incrementAndGet(); Runnable { try { r.run() } finally { pending.decrementAndGet() } } }

    @After
    fun close() {
        // Closes the screens launched through TestBackend so that none of them keeps answering or
        // subscribing into the next test.
        TestBackend.closeScreens()
        // Removes this test's schedule handler and any error handler a test set, so the next
        // @Before starts from a fresh counter.
        RxJavaPlugins.reset()
        // Sticky events such as the CreateEvent posted in the IM test would otherwise reach
        // subscribers registered in later tests.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** Lets the requests answer and the main looper deliver, then draws a frame. */
    /** Twice: a request that the first round's looper work starts is answered in the second. */
    private fun settle() = repeat(2) {
        // The Rx count is drained before the looper is moved on, so the main-thread work run by
        // pass includes the answers the IO threads have just queued.
        TestBackend.waitUntil { pending.get() == 0 }
        pass(100)
    }

    /**
     * Settles before returning, so the activity handed back has already shown its first answers.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        TestBackend.launch(cls, intent).also { settle() }

    /**
     * The role is saved before the launch because the home screen picks its tabs from it when it
     * starts.
     */
    private fun home(role: String): HomeActivity {
        SharedPreferencesUtils.saveString("role", role)
        return open(HomeActivity::class.java)
    }

    /** A new account on the stand-in, logged in as LoginActivity leaves it; [fac] sets its provider record. */
    private fun login(vararg fac: Pair<String, Any>): JSONObject {
        // The phone number is "139" plus an eight-digit number made from the store's next id: for
        // example, id 5 gives "13910000005". Each call uses a new id, so each account gets its own
        // number.
        val user = store.addUser(obj("phone" to "139" + (10000000 + store.nextId())))
        // Merged into the account's "fac" record; for example, "userStatus" to "1" is how the
        // tests make an account disabled.
        user.getJSONObject("fac").putAll(fac.toMap())
        // The token from the store's login is wrapped as {"codeUserToken": ...}, the same form
        // anExpiredSessionLogsMineOut writes by hand.
        token = JSON.toJSONString(mapOf("codeUserToken" to store.login(user)["token"]))
        // The live store object is returned, so later edits through fac() change what the backend
        // answers next.
        return user
    }

    /**
     * Changes the account in the store in place; screens see the change only after they request
     * again, which is why the tests switch tabs or resume a screen after calling it.
     */
    private fun JSONObject.fac(vararg fields: Pair<String, Any>) = getJSONObject("fac").putAll(fields.toMap())

    /**
     * Clicks the bottom tab, then settles, so the page it shows has had its answers.
     */
    private fun HomeActivity.tab(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /**
     * Flattens depth first, each fragment followed by its children: a FacFragment with children
     * [person, team, team] becomes [FacFragment, person, team, team]. Hidden fragments stay in the
     * list, so a hidden tab's page can still be found.
     */
    private fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
    /**
     * The first match in that order; first() throws if no fragment of the type has been added.
     */
    private inline fun <reified T : Fragment> FragmentActivity.frag(): T = all(supportFragmentManager.fragments).filterIsInstance<T>().first()
    /**
     * TeamFacFragment is added more than once and told apart by its "type" argument: in these
     * tests 1 lists companies and 2 lists teams.
     */
    private fun FragmentActivity.teams(type: Int) = all(supportFragmentManager.fragments).filterIsInstance<TeamFacFragment>().first { it.requireArguments().getInt("type") == type }

    /**
     * requireView throws if the fragment has no view yet or has lost it.
     */
    private fun Fragment.v(id: Int): View = requireView().findViewById(id)
    private fun Fragment.text(id: Int) = (v(id) as TextView).text.toString()
    /**
     * Clicks the view, then settles, so any request the click starts has been answered before the
     * next assertion.
     */
    private fun Fragment.tap(id: Int) {
        v(id).performClick()
        settle()
    }
    /**
     * The view is cast to RecyclerView without a check, so a wrong id fails with a cast error.
     */
    private fun Fragment.list(id: Int) = v(id) as RecyclerView
    /**
     * Reads only the rows that are laid out (childCount), not every adapter item; that is why the
     * class asks for a tall screen. Every laid-out row must have the id, or the text lookup fails.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    private fun RecyclerView.tapRow(i: Int) {
        // The view holder is null for a row that is not laid out, and !! then fails the test.
        findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        settle()
    }

    /**
     * The assertion ties each popup step to a window that is still open, so a step aimed at a
     * popup that has already closed fails here.
     */
    private fun popup(): View = shadowOf(app).latestPopupWindow.also { assertTrue(it.isShowing) }.contentView
    /**
     * Taps row i of a list inside the open popup, for example a province or a city row.
     */
    private fun popupRow(list: Int, i: Int) = (popup().findViewById<RecyclerView>(list)).tapRow(i)
    /**
     * Clicks a control inside the open popup, for example a commit, reset or close button, then
     * settles.
     */
    private fun popupTap(id: Int) {
        popup().findViewById<View>(id).performClick()
        settle()
    }

    /**
     * Reads the "url" extra of the screen started next from the given activity, as long as that
     * screen is a BrowseActivity.
     */
    private fun url(from: Activity) = next(from, BrowseActivity::class.java).getStringExtra("url")

    /** The list pulled down again ([layout]) while the stand-in's [kind] row [i] has [fields]: what [seen] reads then; the row is put back. */
    private fun <T> Fragment.pulledWith(layout: Int, kind: String, i: Int, vararg fields: Pair<String, Any>, seen: () -> T): T {
        // The row is edited in the store itself, so the refreshed list shows the new fields.
        val row = store.list(kind)[i]
        // A shallow copy of the row's entries, used to put the row back afterwards.
        val kept = HashMap(row)
        row.putAll(fields.toMap())
        (v(layout) as SmartRefreshLayout).pull("mRefreshListener")
        settle()
        // seen() is read after the refresh has settled; only then is the row cleared and refilled
        // from the copy, so later steps see the seeded values again.
        return seen().also { row.clear(); row.putAll(kept) }
    }
    /**
     * The text of the latest toast shown, which is the value the tests compare against their
     * expected messages.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The login dialog is up; the back key closes it, and it can be asked for again. */
    private fun loginAsked() {
        // The latest dialog shown, whichever screen opened it.
        val dialog = ShadowDialog.getLatestDialog()
        // Closing the dialog below makes this check meaningful next time: a dialog left over from
        // an earlier step would no longer be showing, so only a newly shown one passes.
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.go_login_title), dialog.findViewById<TextView>(R.id.dialog_content).text.toString())
        dialog.onBackPressed()
        settle()
    }

    /** [act] while the network is down: the backend stand-in closes, then opens again on its port. */
    private fun offline(act: () -> Unit) {
        // The new server needs the same port because the app's base URL still points at it.
        val port = URI(backend.baseUrl).port
        // Requests made from here on fail, as they would with no network.
        backend.stop()
        act()
        // Settles before the restart, so the failing requests finish while the server is still
        // down.
        settle()
        // Reassigned in the companion, so the next offline() stops this server.
        backend = BackendServer.start(port, store)
    }

    /** The list pulled up past its end, as the refresh layout starts a load-more. */
    private fun SmartRefreshLayout.loadMore() =
        SmartRefreshLayout::class.java.getDeclaredMethod("setStateDirectLoading", Boolean::class.java).apply { isAccessible = true }.invoke(this, true)

    /** A refresh, a load-more while the network is down, then one more load-more. */
    private fun SmartRefreshLayout.moreAfterADrop() {
        // A refresh first, so the list starts again from its first page.
        pull("mRefreshListener")
        settle()
        // This load-more fails while the server is down.
        offline { pull() }
        // With eleven rows, a page is ten: the refresh shows 10, the failed load-more leaves 10,
        // and this one is expected to bring row 11. If the failed page had been skipped, this call
        // would ask for the page after it, find nothing and leave 10.
        pull()
        settle()
    }

    /** [tab], then a tap on [entry] of its page [T] while the backend is slow (it answers once the tap is done). */
    private inline fun <reified T : Fragment> HomeActivity.tapBeforeTheAnswers(tab: Int, entry: Int) {
        // Holding the store's monitor holds back the backend's answers until the block ends, so
        // the tap lands before the page's data arrives.
        synchronized(store) {
            findViewById<View>(tab).performClick()
            // Lets the tab's page come up and send its requests before the tap.
            pass(100)
            frag<T>().v(entry).performClick()
        }
        // The held answers arrive here, after the tap.
        settle()
    }

    @Test
    fun tabsFollowTheRole() {
        // no role yet is a client's: home, providers, publish, messages, mine
        val client = home("")
        // No saved role is stored back as the client's role.
        assertEquals(USER_TYPE_MER, SharedPreferencesUtils.getString("role"))
        assertTrue(client.findViewById<View>(R.id.tab_main).isSelected)
        assertEquals(View.GONE, client.findViewById<View>(R.id.tab_contract).visibility)
        // Tabs show and hide their pages rather than replace them, so the home page is still found
        // after the switch, only hidden.
        client.tab(R.id.tab_fac)
        assertTrue(client.frag<FacFragment>().isVisible && client.frag<HomeFragment>().isHidden)

        // a provider: contracts, market, messages, mine
        val provider = home(USER_TYPE_FAC)
        // A provider gets no home tab, and the contracts tab is selected from the start.
        assertEquals(View.GONE, provider.findViewById<View>(R.id.tab_main).visibility)
        assertTrue(provider.findViewById<View>(R.id.tab_contract).isSelected && provider.frag<ContractFragment>().isVisible)
        provider.tab(R.id.tab_market)
        assertTrue(provider.frag<MarketFragment>().isVisible && provider.frag<ContractFragment>().isHidden)
    }

    @Test
    fun publishPopupOpensThePagesBehindItsGates() {
        val guest = home(USER_TYPE_MER)
        guest.findViewById<View>(R.id.tab_task).performClick()
        // With no token, the publish entries ask for a login.
        popupTap(R.id.published)
        loginAsked()

        // A disabled account: publishing a job is refused with a toast, but the published-task
        // list still opens.
        val user = login("userStatus" to "1")
        val home = home(USER_TYPE_MER)
        home.findViewById<View>(R.id.tab_task).performClick()
        popupTap(R.id.published_job)
        assertEquals("您的账户已被禁用", toast())
        home.findViewById<View>(R.id.tab_task).performClick()
        popupTap(R.id.published)
        assertEquals("https://web.example#/taskList", url(home))

        // back from that page once the account is enabled again
        user.fac("userStatus" to "0")
        // The last launched screen is the home screen opened above; pausing and resuming it makes
        // it read the account again, so the enabled status reaches it.
        TestBackend.screens.last().pause().resume()
        settle()
        home.findViewById<View>(R.id.tab_task).performClick()
        popupTap(R.id.published_project)
        assertEquals("https://web.example#/newTask", url(home))
    }

    @Test
    fun aNewerVersionOnTheBackendAsksToUpdate() {
        home(USER_TYPE_MER)
        assertNull(ShadowDialog.getLatestDialog())
        // The version is restored in finally so that later tests do not get the update dialog.
        val was = store.version
        store.version = "1.0.1"
        try {
            val home = home(USER_TYPE_MER)
            val dialog = ShadowDialog.getLatestDialog()
            // The update button opens the download address through the next started activity's
            // data.
            dialog.findViewById<View>(R.id.update_now).performClick()
            assertEquals("http://download.example/", shadowOf(home).nextStartedActivity.dataString)
            dialog.onBackPressed()
            // The back key does not close this dialog.
            assertTrue(dialog.isShowing)
            // a newer version with fewer parts
            store.version = "2.0"
            home(USER_TYPE_MER)
            assertTrue(ShadowDialog.getLatestDialog().let { it !== dialog && it.findViewById<View>(R.id.update_now) != null })
        } finally {
            store.version = was
        }
    }

    @Test
    fun aTappedPushOpensItsScreen() {
        val home = home(USER_TYPE_MER)
        // The string is the push's JSON extras; type 97 is expected to open the system message
        // list.
        JPushInterface.openNotification(app, """{"type":97}""")
        settle()
        assertEquals(MessageListActivity.MessageType.SYSTEM.ordinal, next(home, MessageListActivity::class.java).getIntExtra("messageType", -1))
        JPushInterface.openNotification(app, """{"type":96}""")
        settle()
        // Type 96 switches to the messages tab instead of opening a screen.
        assertTrue(home.findViewById<View>(R.id.tab_message).isSelected)
        // no type, or a link without its url: nothing opens
        JPushInterface.openNotification(app, "{}")
        JPushInterface.openNotification(app, """{"type":5}""")
        settle()
        // Neither of the last two pushes started any screen.
        assertNull(shadowOf(home).nextStartedActivity)

        // any other type is a link: its page opens and is handed the push once it is up
        JPushInterface.openNotification(app, """{"type":5,"url":"/orderDetail?id=5"}""")
        settle()
        val page = next(home, BrowseActivity::class.java)
        assertEquals("https://web.example#/orderDetail?id=5", page.getStringExtra("url"))
        // The page is launched from the very intent the push produced.
        open(BrowseActivity::class.java, page)
        // Gives the page's web view time to receive the push through its bridge, which logs under
        // "BridgeWebView".
        pass(300)
        assertTrue(ShadowLog.getLogsForTag("BridgeWebView").any { "notifiLink" in it.msg && "orderDetail" in it.msg })
    }

    @Test
    fun imRequestsOpenContractAndProfilePages() {
        val home = home(USER_TYPE_MER)
        // No settle before the check: the contract page is already started when post returns.
        EventBus.getDefault().post(CreateNowEvent(1, 2).apply { setCodeUserID("101"); role = 2 })
        assertEquals("https://web.example#/jobTips?id=101&from=client&role=2", url(home))
        // 查看资料 in the chat: the partner's page by the standing the partner lookup left
        NimUIKit.startP2PSession(home, "wy201")
        // The chat screen is launched from the intent that startP2PSession produced.
        val chat = open(P2PMessageActivity::class.java, next(home, P2PMessageActivity::class.java))
        for ((standing, page) in listOf("1" to "userDetail", "2" to "servicePerson", "3" to "serviceCompany")) {
            // EventBus keeps one sticky event per type, so each round replaces the last; the first
            // argument picks the page: "1" user detail, "2" service person, "3" service company.
            EventBus.getDefault().postSticky(CreateEvent(standing, "201", "U201", "", "", "0"))
            // single() also checks that exactly one view carries the text.
            ArrayList<View>().also { chat.window.decorView.findViewsWithText(it, "查看资料", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
            assertEquals("https://web.example#/$page?id=201&from=client", url(home))
        }
    }

    @Test
    fun disabledNotificationsAskToOpenTheSettings() {
        // Notifications off is what makes the home screen show this dialog.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val home = home(USER_TYPE_MER)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.notification_content), dialog.findViewById<TextView>(R.id.dialog_content).text.toString())
        dialog.findViewById<View>(R.id.dialog_commit_btn).performClick()
        val settings = shadowOf(home).nextStartedActivity
        // The commit button opens the app's own details page in the system settings.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test
    fun quickPublishSendsTheTicksAndTheText() {
        val guest = home(USER_TYPE_MER).frag<HomeFragment>()
        guest.tap(R.id.math_manager_btn)
        loginAsked()

        val user = login()
        val home = home(USER_TYPE_MER)
        val page = home.frag<HomeFragment>()
        page.tap(R.id.math_manager_btn)
        // An empty request is refused before anything is sent.
        assertEquals(app.getString(R.string.need_empty), toast())
        // Ticks the second example row, which contributes "APP开发" to the sent content.
        page.list(R.id.main_example_list).tapRow(1)
        (page.v(R.id.main_need_edit) as EditText).setText("报名小程序")
        page.tap(R.id.math_manager_btn)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.quick_delete).isShown)
        val quick = store.list("quick").last()
        // The ticked examples and the typed text are joined with a comma into one content string,
        // stored under the user's id.
        assertEquals(listOf(user["id"], "APP开发,报名小程序"), listOf(quick["userId"], quick["content"]))
        // The field is emptied after a successful send.
        assertEquals("", page.text(R.id.main_need_edit))

        // a disabled account, as the page learns when it is shown again
        user.fac("userStatus" to "1")
        // Switching away and back makes the page read the account again, so the disabled status
        // reaches it.
        home.tab(R.id.tab_fac)
        home.tab(R.id.tab_main)
        (page.v(R.id.main_need_edit) as EditText).setText("再发一个")
        page.tap(R.id.math_manager_btn)
        assertEquals("您的账号已被禁用", toast())

        // a disabled account is known from the first display on
        val off = login("userStatus" to "1")
        val first = home(USER_TYPE_MER).frag<HomeFragment>()
        (first.v(R.id.main_need_edit) as EditText).setText("第一次")
        first.tap(R.id.math_manager_btn)
        // Nothing is stored for the disabled account, and no extra tab switch is needed for the
        // page to know its status.
        assertTrue(store.list("quick").none { it["userId"] == off["id"] })
    }

    @Test
    fun hotTasksPageByTenAndOpen() {
        // Eight extra tasks marked "indexStick"; with the seeded tasks, eleven rows reach this
        // list, one more than a page of ten.
        val extra = (1..8).map { store.fill("tasks", obj("id" to "hot$it", "taskName" to "热门$it", "indexStick" to "1")) }
        store.list("tasks").addAll(extra)
        try {
            val home = home(USER_TYPE_MER)
            val page = home.frag<HomeFragment>()
            val list = page.list(R.id.hone_hot_list)
            val more = page.v(R.id.home_refreshLayout) as SmartRefreshLayout
            // The first page holds ten rows, and the end marker stays hidden while more may
            // follow.
            assertEquals(10, list.adapter!!.itemCount)
            assertEquals(View.GONE, page.v(R.id.list_end_view).visibility)
            // a load-more while the network is down: the next one asks for that page again
            offline { more.loadMore() }
            more.pull()
            settle()
            // The retried load-more brings the eleventh row, and a short page shows the end
            // marker.
            assertEquals(11, list.adapter!!.itemCount)
            assertEquals(View.VISIBLE, page.v(R.id.list_end_view).visibility)
            more.pull("mRefreshListener")
            settle()
            assertEquals(listOf("商场电气改造", "写字楼装修"), list.texts(R.id.hot_name).take(2))
            // The refresh starts again from the first page, so the count is back to ten.
            assertEquals(10, list.adapter!!.itemCount)
            list.tapRow(1)
            // The second row is the seeded task with id 2; isHome=1 marks an opening from the home
            // page.
            assertEquals("https://api.service.example#/serviceTaskDetail?id=2&isHome=1", url(home))
        } finally {
            store.list("tasks").removeAll(extra)
        }
    }

    @Test
    fun personsFilterByPositionAreaAndWage() {
        val home = home(USER_TYPE_MER)
        // the position popup opened before the positions arrive: empty, and full when opened again
        home.tapBeforeTheAnswers<PersonFacFragment>(R.id.tab_fac, R.id.fac_job)
        popupTap(R.id.bottom_view)
        val page = home.frag<PersonFacFragment>()
        val list = page.list(R.id.fac_recyclerView)
        assertEquals(listOf("张工", "陈设计", "赵开发"), list.texts(R.id.person_nickname))
        list.tapRow(0)
        assertEquals("https://api.jobs.example#/servicePerson?id=101", url(home))
        // An empty occupation shows as an empty text, not as a placeholder.
        assertEquals("", page.pulledWith(R.id.fac_refreshLayout, "persons", 2, "occupationName" to "") { list.texts(R.id.person_role)[2] })

        page.tap(R.id.fac_job)
        // Province row 1, then city row 0, picks the position whose name then shows on the filter.
        popupRow(R.id.provice_list, 1)
        popupRow(R.id.city_list, 0)
        assertEquals("Android开发", page.text(R.id.fac_job_tv))
        assertEquals(listOf("赵开发"), list.texts(R.id.person_nickname))
        // a second page (empty), then an area: its list starts again from the first page
        (page.v(R.id.fac_refreshLayout) as SmartRefreshLayout).pull()
        settle()
        page.tap(R.id.fac_all)
        popupRow(R.id.provice_list, 1)
        popupRow(R.id.city_list, 0)
        assertEquals("上海市", page.text(R.id.fac_address_tv))
        // The area filter starts again from the first page; continuing from the empty second page
        // would show no one.
        assertEquals(listOf("赵开发"), list.texts(R.id.person_nickname))

        // the wage slider's top end dragged down to about 200 a day: nobody here earns that little
        page.tap(R.id.fac_wages)
        val range = popup().findViewById<View>(R.id.range_select)
        // Only a down near the right end and an up at a fifth of the width are sent; the slider's
        // top end is expected to follow the up.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to range.width - 1f, MotionEvent.ACTION_UP to range.width / 5f)) {
            range.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))
        }
        // The range text starts at 10; the top value is not checked, only that nobody falls inside
        // the range.
        assertTrue(popup().findViewById<TextView>(R.id.day_range_tv).text.startsWith("￥10~￥"))
        popupTap(R.id.day_commit)
        assertEquals(emptyList<String>(), list.texts(R.id.person_nickname))
    }

    @Test
    fun companiesFilterBySkillAndScale() {
        val home = home(USER_TYPE_MER)
        home.tab(R.id.tab_fac)
        // The companies page, with type 1.
        val page = home.teams(1)
        val list = page.list(R.id.fac_recyclerView)
        assertEquals(listOf("深圳安建工程有限公司", "上海云帆科技有限公司"), list.texts(R.id.person_nickname))
        list.tapRow(1)
        assertEquals("https://a.api.example#/serviceCompany?id=202", url(home))
        // Empty company fields show as empty texts in all three views.
        assertEquals(listOf("", "", ""), page.pulledWith(R.id.fac_refreshLayout, "companies", 1, "companyName" to "", "companyProfile" to "",
            "companyProjectName" to "") { listOf(R.id.person_nickname, R.id.fac_content, R.id.fac_type_content).map { list.texts(it)[1] } })

        page.tap(R.id.fac_job)
        // The fourth row of the skill list is checked by name before it is picked.
        assertEquals("软件开发", popup().findViewById<RecyclerView>(R.id.scale_list).texts(R.id.example_tv)[3])
        popupRow(R.id.scale_list, 3)
        popupTap(R.id.scale_commit)
        assertEquals(listOf("上海云帆科技有限公司"), list.texts(R.id.person_nickname))
        // The scale uses the same list popup; row 1 filters every company out.
        page.tap(R.id.fac_wages)
        popupRow(R.id.scale_list, 1)
        popupTap(R.id.scale_commit)
        assertEquals(emptyList<String>(), list.texts(R.id.person_nickname))
    }

    @Test
    fun teamsFilterBySize() {
        val home = home(USER_TYPE_MER)
        home.tab(R.id.tab_fac)
        // The teams page, with type 2.
        val page = home.teams(2)
        val list = page.list(R.id.fac_recyclerView)
        assertEquals(listOf("鲁班装修队", "极光开发组"), list.texts(R.id.person_nickname))
        // An empty skills field shows as an empty text.
        assertEquals("", page.pulledWith(R.id.fac_refreshLayout, "teams", 1, "skillsIdsName" to "") { list.texts(R.id.fac_type_content)[1] })
        page.tap(R.id.fac_wages)
        popupRow(R.id.scale_list, 1)
        popupTap(R.id.scale_commit)
        assertEquals(listOf("极光开发组"), list.texts(R.id.person_nickname))
        list.tapRow(0)
        assertEquals("https://a.api.example#/serviceTeam?id=103", url(home))
        // reset takes the size off as well as its mark
        page.tap(R.id.fac_wages)
        // The reset clears the selection and the filter alike, so both teams come back after the
        // commit.
        popupTap(R.id.scale_reset)
        popupTap(R.id.scale_commit)
        assertEquals(listOf("鲁班装修队", "极光开发组"), list.texts(R.id.person_nickname))
    }

    @Test
    fun searchFromTheProvidersTabKnowsThePage() {
        val home = home(USER_TYPE_MER)
        home.tab(R.id.tab_fac)
        val fac = home.frag<FacFragment>()
        (fac.v(R.id.fac_view_page) as ViewPager).currentItem = 2
        fac.tap(R.id.fac_search_edit)
        val search = next(home, SearchPersonActivity::class.java)
        assertEquals(3, search.getIntExtra("type", 0))
        assertEquals("", search.getStringExtra("content"))
    }

    @Test
    fun jobPostsFilterAndOpenTheirDetail() {
        val home = home(USER_TYPE_FAC)
        home.tab(R.id.tab_market)
        val page = home.frag<MarketJobFragment>()
        val list = page.list(R.id.common_recyclerView)
        assertEquals(listOf("电工", "Android开发", "UI设计"), list.texts(R.id.task_name))
        // Two posts show as running and one as done, in store order.
        assertEquals(listOf("投放中", "投放中", "已完成"), list.texts(R.id.task_status))
        list.tapRow(1)
        // The detail screen is launched from the intent the row tap started.
        val detail = open(ContractDetailActivity::class.java, next(home, ContractDetailActivity::class.java))
        assertEquals("Android开发", detail.findViewById<TextView>(R.id.detail_name).text.toString())
        // Empty position and salary fields show as empty texts.
        assertEquals(listOf("", ""), page.pulledWith(R.id.common_refreshLayout, "posts", 1, "codePositionName" to "", "dailySalary" to "") {
            listOf(R.id.task_name, R.id.task_count).map { list.texts(it)[1] } })

        page.tap(R.id.market_all)
        popupRow(R.id.provice_list, 1)
        popupRow(R.id.city_list, 0)
        assertEquals("上海市", page.text(R.id.market_address_tv))
        assertEquals(listOf("Android开发"), list.texts(R.id.task_name))
        // a daily wage no post in Shanghai pays: the empty page
        page.tap(R.id.market_wages)
        // No Shanghai post pays 900 or more a day, so the empty layout shows.
        popup().findViewById<EditText>(R.id.count_min_edit).setText("900")
        popupTap(R.id.count_commit)
        assertEquals(View.VISIBLE, page.v(R.id.empty_layout).visibility)
    }

    @Test
    fun projectTasksFilterByPublisherAndBudget() {
        val home = home(USER_TYPE_FAC)
        home.tab(R.id.tab_market)
        val market = home.frag<MarketFragment>()
        (market.v(R.id.market_view_page) as ViewPager).currentItem = 1
        settle()
        val page = home.frag<MarketWholeFragment>()
        val list = page.list(R.id.common_recyclerView)
        assertEquals(listOf("商场电气改造", "写字楼装修", "企业官网开发", "新品推广活动"), list.texts(R.id.task_name))
        // An empty budget shows as an empty text.
        assertEquals("", page.pulledWith(R.id.common_refreshLayout, "tasks", 1, "budgetAmount" to "") { list.texts(R.id.task_count)[1] })
        page.tap(R.id.market_job)
        popupRow(R.id.scale_list, 3)
        popupTap(R.id.scale_commit)
        // Row 3 of the publisher list is the one shown as "团队", and it leaves one task.
        assertEquals("团队", page.text(R.id.market_job_tv))
        assertEquals(listOf("写字楼装修"), list.texts(R.id.task_name))
        page.tap(R.id.market_wages)
        // A minimum budget of 200000 leaves no task.
        popup().findViewById<EditText>(R.id.count_min_edit).setText("200000")
        popupTap(R.id.count_commit)
        assertEquals(View.VISIBLE, page.v(R.id.empty_layout).visibility)
        page.tap(R.id.market_wages)
        popup().findViewById<EditText>(R.id.count_min_edit).setText("100000")
        // A minimum of 100000 leaves the office task first in the list.
        popupTap(R.id.count_commit)
        list.tapRow(0)
        val intent = next(home, ContractDetailActivity::class.java)
        // A project task opens the detail screen with type 1.
        assertEquals(1, intent.getIntExtra("type", 0))
        assertEquals("写字楼装修", open(ContractDetailActivity::class.java, intent).findViewById<TextView>(R.id.detail_name).text.toString())
        market.tap(R.id.market_search_edit)
        // The search from the market's second page is type 5.
        assertEquals(5, next(home, SearchPersonActivity::class.java).getIntExtra("type", 0))
    }

    @Test
    fun marketListsAskForAFailedPageAgain() {
        // Three seeded posts plus eight make eleven, one past a page of ten.
        val posts = (1..8).map { store.fill("posts", obj("id" to "more$it", "isPutaway" to "0")) }
        // Four seeded tasks plus seven make eleven as well.
        val tasks = (1..7).map { store.fill("tasks", obj("id" to "more$it", "taskName" to "项目$it")) }
        store.list("posts").addAll(posts)
        store.list("tasks").addAll(tasks)
        try {
            val home = home(USER_TYPE_FAC)
            home.tab(R.id.tab_market)
            (home.frag<MarketFragment>().v(R.id.market_view_page) as ViewPager).currentItem = 1
            settle()
            // Both market pages must ask for their failed page again and reach eleven rows.
            for (page in listOf(home.frag<MarketJobFragment>(), home.frag<MarketWholeFragment>())) {
                (page.v(R.id.common_refreshLayout) as SmartRefreshLayout).moreAfterADrop()
                assertEquals(11, page.list(R.id.common_recyclerView).adapter!!.itemCount)
            }
        } finally {
            // The added rows are removed even if an assertion failed, so other tests see only the
            // seeded lists.
            store.list("posts").removeAll(posts)
            store.list("tasks").removeAll(tasks)
        }
    }

    /** A whole-package and a job contract with the seeded client, [user] on [side] (partyId: party B). */
    private fun contracts(user: JSONObject, side: String) = listOf("whole", "post").map { kind ->
        val no = "HT${store.nextId()}"
        // The seeded client, id "1", takes the other side: with side "partyId" the client is
        // firstId and the user is partyId.
        val other = if (side == "partyId") "firstId" else "partyId"
        // Project and post names share the same text, so whichever list shows the contract reads
        // "$kind-$no"; signState "3" is the state that shows as waiting for party B to sign.
        store.list("contracts").add(store.fill("contracts", obj("contractNo" to no, "kind" to kind, "projectName" to "$kind-$no",
            "postName" to "$kind-$no", "signState" to "3", "paymentType" to "1", other to "1", side to user["id"])))
        // The numbers come back in the order whole, post, which the tests destructure.
        no
    }

    @Test
    fun wholeContractsListAndOpen() {
        val user = login()
        // The user is party B here, the provider's side, which is why the provider's home is used
        // below.
        val (whole, _) = contracts(user, "partyId")
        val home = home(USER_TYPE_FAC)
        val list = home.frag<WholeFragment>().list(R.id.common_recyclerView)
        assertEquals(listOf("whole-$whole"), list.texts(R.id.contract_name))
        assertEquals(listOf("待乙方签约"), list.texts(R.id.contract_status))
        list.tapRow(0)
        assertEquals("https://a.api.sample.example#/contractDetail?contractNo=$whole", url(home))
        // ten more: after a load-more while the network is down, the next one brings the eleventh
        repeat(10) { contracts(user, "partyId") }
        (home.frag<WholeFragment>().v(R.id.common_refreshLayout) as SmartRefreshLayout).moreAfterADrop()
        assertEquals(11, list.adapter!!.itemCount)
    }

    @Test
    fun jobContractsListAndOpen() {
        val user = login()
        // Only the job contract's number is kept; the whole contract lands in the other list.
        val (_, post) = contracts(user, "partyId")
        val home = home(USER_TYPE_FAC)
        val list = home.frag<JobFragment>().list(R.id.common_recyclerView)
        assertEquals(listOf("post-$post"), list.texts(R.id.contract_name))
        list.tapRow(0)
        assertEquals("https://api.jobsite.example#/jobContractDetail?contractNo=$post", url(home))
        repeat(10) { contracts(user, "partyId") }
        (home.frag<JobFragment>().v(R.id.common_refreshLayout) as SmartRefreshLayout).moreAfterADrop()
        // The job list must also ask for its failed page again, reaching eleven rows.
        assertEquals(11, list.adapter!!.itemCount)
    }

    @Test
    fun newContractNeedsALoginAnActiveAccountAndAProvider() {
        val guest = home(USER_TYPE_FAC).frag<ContractFragment>()
        // On the home screen the contracts page has no back button.
        assertEquals(View.GONE, guest.v(R.id.contract_back_iv).visibility)
        guest.tap(R.id.contract_add_iv)
        loginAsked()

        val user = login()
        val home = home(USER_TYPE_FAC)
        val page = home.frag<ContractFragment>()
        page.tap(R.id.contract_add_iv)
        // A logged-in account that is not a provider is refused.
        assertEquals("你还未申请服务商", toast())
        user.fac("isService" to true, "userStatus" to "1")
        page.tap(R.id.contract_add_iv)
        // A provider with a disabled account is refused too; only an enabled provider gets the
        // popup.
        assertEquals("您的账号已被禁用", toast())
        user.fac("userStatus" to "0")
        page.tap(R.id.contract_add_iv)
        popupTap(R.id.action_more_detail)
        assertEquals("https://web.app.example#/projectTips", url(home))
    }

    @Test
    fun myContractsFromMine() {
        // The user is party A, the client's side, so the client's Mine tab leads to it.
        val (whole, _) = contracts(login(), "firstId")
        val home = home(USER_TYPE_MER)
        home.tab(R.id.tab_mine)
        home.frag<MineFragment>().tap(R.id.mine_ht_layout)
        val screen = open(ContractActivity::class.java, next(home, ContractActivity::class.java))
        // The contracts screen lists the whole contract on its own WholeFragment page.
        assertEquals(listOf("whole-$whole"), screen.frag<WholeFragment>().list(R.id.common_recyclerView).texts(R.id.contract_name))
        val page = screen.frag<ContractFragment>()
        page.tap(R.id.contract_add_iv)
        popupTap(R.id.action_more_contract)
        assertEquals("https://web.app.example#/jobTips", url(screen))
        // turned, the screen keeps its one contracts page
        val turned = TestBackend.screens.first { it.get() === screen }.recreate().get() as ContractActivity
        // Exactly one contracts page after recreation, so the page is not added a second time.
        assertEquals(1, turned.supportFragmentManager.fragments.count { it is ContractFragment })
        turned.frag<ContractFragment>().tap(R.id.contract_back_iv)
        assertTrue(turned.isFinishing)
        // the screen left before its lists arrive: their late answers reach no view
        val crashes = ArrayList<Throwable>()
        // Errors Rx would otherwise pass on are collected, so a crash on a late answer shows up as
        // a list entry.
        RxJavaPlugins.setErrorHandler { crashes += it }
        synchronized(store) {
            TestBackend.launch(ContractActivity::class.java)
            pass(100)
            // The screen is destroyed while the store's monitor still holds its answers back.
            TestBackend.screens.last().pause().stop().destroy()
        }
        settle()
        // The late answers arrive after the destroy and must cause no error.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun mineShowsTheAccountAndSwitchesTheRole() {
        val user = login()
        // Personal and company funds are set on the account for the Mine tab to show.
        user.getJSONObject("funds").putAll(mapOf("balance" to "88.00", "frozenAmount" to "12.00", "companyBalance" to "5000.00"))
        val home = home(USER_TYPE_MER)
        home.tab(R.id.tab_mine)
        val mine = home.frag<MineFragment>()
        assertEquals(user["nickname"], mine.text(R.id.user_nick))
        assertEquals(listOf("88.00", "12.00"), listOf(mine.text(R.id.account_count), mine.text(R.id.dj_count)))
        // With the client's role, the personal balance and frozen amount show.
        assertEquals(app.getString(R.string.custom), mine.text(R.id.user_role))

        mine.tap(R.id.switch_role)
        // The switch saves the provider role and rebuilds the tabs at once, with no new launch.
        assertEquals(USER_TYPE_FAC, SharedPreferencesUtils.getString("role"))
        assertEquals(View.GONE, home.findViewById<View>(R.id.tab_main).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tab_contract).visibility)
        // Not yet a provider, so the role shows as not certified.
        assertEquals(app.getString(R.string.no_rz), mine.text(R.id.user_role))

        // a company provider sees the company's money
        user.fac("isService" to true, "serviceType" to "2")
        // The tab switch makes Mine read the account again.
        home.tab(R.id.tab_contract)
        home.tab(R.id.tab_mine)
        assertEquals(app.getString(R.string.company_fac), mine.text(R.id.user_role))
        // A company provider sees the company's balance in place of the personal one.
        assertEquals("5000.00", mine.text(R.id.account_count))
    }

    @Test
    fun anExpiredSessionLogsMineOut() {
        // A token the backend does not know, so the account request fails as an expired session.
        token = JSON.toJSONString(mapOf("codeUserToken" to "expired"))
        val home = home(USER_TYPE_MER)
        home.tab(R.id.tab_mine)
        // Showing Mine clears the stored token.
        assertEquals("", token)
        home.tab(R.id.tab_main)
        home.tab(R.id.tab_mine)
        // Shown again, Mine offers the login layout and asks for a login.
        assertEquals(View.VISIBLE, home.frag<MineFragment>().v(R.id.unlogin_layout).visibility)
        loginAsked()
    }

    @Test
    fun providerEntriesFollowTheApplicationStatus() {
        val user = login("status" to "8")
        val home = home(USER_TYPE_FAC)
        // the provider entry tapped before the status arrives opens a page, as for no status
        home.tapBeforeTheAnswers<MineFragment>(R.id.tab_mine, R.id.fac_user_info)
        next(home, BrowseActivity::class.java)
        val mine = home.frag<MineFragment>()
        assertEquals(View.VISIBLE, mine.v(R.id.fac_apply_info).visibility)
        val web = "https://app.example#/"
        // The fields of each round are merged, not replaced, so earlier keys stay: the last, empty
        // round keeps status "2" and the team flags, and that is what opens the team page.
        for ((fac, entry, page) in listOf(
            mapOf("status" to "8") to R.id.fac_apply_info to "facApply",
            mapOf("status" to "3", "type" to "1") to R.id.fac_apply_info to "facIdentifi?refresh=1",
            mapOf("status" to "5", "type" to "2") to R.id.fac_apply_info to "teamfacIdentifi?refresh=1",
            mapOf("status" to "7") to R.id.fac_apply_info to "forbiddenPage",
            mapOf("status" to "0") to R.id.fac_user_info to "noFac",
            mapOf("status" to "9") to R.id.fac_user_info to "companyCancelWait",
            mapOf("status" to "2", "isService" to true, "serviceType" to "1", "isTeam" to true) to R.id.fac_user_info to "curriculumVitae",
            mapOf<String, Any>() to R.id.team_info to "facTeam?isTeamSer=true",
        ).map { (a, page) -> Triple(a.first, a.second, page) }) {
            user.getJSONObject("fac").putAll(fac)
            // Leaving Mine and coming back makes it read the changed status before the tap.
            home.tab(R.id.tab_contract)
            home.tab(R.id.tab_mine)
            mine.tap(entry)
            assertEquals(web + page, url(home))
        }
        assertEquals(View.VISIBLE, mine.v(R.id.team_info).visibility)
        // After the last round the team entry shows and the application entry is hidden.
        assertEquals(View.GONE, mine.v(R.id.fac_apply_info).visibility)

        user.fac("userStatus" to "1", "disableTime" to "2030-01-01")
        home.tab(R.id.tab_contract)
        home.tab(R.id.tab_mine)
        mine.tap(R.id.fac_apply_info)
        // A disabled account's toast carries the end date of the ban.
        assertEquals("您的账号已被禁用，禁用到期时间为2030-01-01", toast())
    }

    @Test
    fun mineShortcuts() {
        val guest = home(USER_TYPE_MER)
        guest.tab(R.id.tab_mine)
        // Mine asks for a login as soon as it is shown to a guest, and again for an order tap.
        loginAsked()
        guest.frag<MineFragment>().tap(R.id.mine_order_layout)
        loginAsked()

        val user = login()
        val home = home(USER_TYPE_MER)
        // the profile tapped before the account's answer opens nothing yet
        home.tapBeforeTheAnswers<MineFragment>(R.id.tab_mine, R.id.user_info_layout)
        val mine = home.frag<MineFragment>()
        val web = "https://app.example#/"
        for ((entry, page) in listOf(R.id.dj_layout to "money", R.id.mine_count_layout to "money", R.id.mine_order_layout to "myReserva",
                R.id.mine_setting to "setting", R.id.mine_service_layout to "helpCenter")) {
            mine.tap(entry)
            assertEquals(web + page, url(home))
        }
        mine.tap(R.id.user_info_layout)
        // The profile screen gets the whole account as a serializable extra.
        val info = next(home, UserInfoActivity::class.java).getSerializableExtra("user") as UserBean.UserInfo
        assertEquals(user["nickname"], info.nickname)
        mine.tap(R.id.mine_yq_layout)
        next(home, InvitationActivity::class.java)
        mine.tap(R.id.mine_scan)
        next(home, MyCaptureActivity::class.java)
        mine.tap(R.id.mine_wh)
        // This entry opens a popup instead of a screen.
        popup()

        user.fac("userStatus" to "1", "disableTime" to "2030-01-01")
        home.tab(R.id.tab_main)
        home.tab(R.id.tab_mine)
        mine.tap(R.id.mine_yq_layout)
        // The invitation entry is refused for a disabled account, with the end date in the toast.
        assertEquals("您的账号已被禁用，禁用到期时间为2030-01-01", toast())
    }
}
