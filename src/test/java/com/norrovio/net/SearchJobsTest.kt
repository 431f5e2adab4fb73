/*
 * Drives the search, filter, resume and reservation screens under Robolectric against the shared
 * TestBackend server. Assertions check toasts, list rows, the next started intent and the records
 * the server stores. The helpers build on each other: popup reads whichever popup window opened
 * last, tapRow and rows run the main looper until the RecyclerView has laid out what they need,
 * and filterToOne combines them to apply one filter option and follow the single result. A test
 * that adds server data removes it afterwards, and each test's screens are destroyed once it ends.
 */
package com.norrovio.net

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.event.CreateEvent
import com.norrovio.net.TestBackend.launch
import com.norrovio.net.TestBackend.login
import com.norrovio.net.TestBackend.next
import com.norrovio.net.TestBackend.pull
import com.norrovio.net.TestBackend.texts
import com.norrovio.net.TestBackend.waitUntil
import com.norrovio.net.mvp.model.bean.ReservaBean
import com.norrovio.net.ui.activity.AppointmentInfoActivity
import com.norrovio.net.ui.activity.BrowseActivity
import com.norrovio.net.ui.activity.MarketSearchResultActivity
import com.norrovio.net.ui.activity.PersonDetailActivity
import com.norrovio.net.ui.activity.SearchPersonActivity
import com.norrovio.net.ui.activity.SearchResultActivity
import com.norrovio.net.utils.CommonUtil
import com.norrovio.server.obj
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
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

/** Search, a talent's resume and reserving them. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    /**
     * Destroys the screens launched here so that none keeps receiving events in later tests.
     */
    @After
    fun closeScreens() = TestBackend.closeScreens()

    /**
     * This is the same lazily started server for every test class in the JVM. Its store holds the
     * persons, reservas and other collections that the screens load and the tests read back.
     */
    private val server = TestBackend.server


    /**
     * Reads the most recent popup window of the application, so call it only after the click that
     * opens the popup.
     */
    private fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** Taps the row at [position] of a list, once it is laid out. */
    private fun tapRow(list: RecyclerView, position: Int) {
        // The holder stays null until the server has answered and the list has bound that
        // position, so clicking at once would throw.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun rows(list: RecyclerView, count: Int): List<String> {
        // texts reads the laid-out views, so an item count alone is not enough; at least one child
        // must exist too.
        waitUntil { list.adapter!!.itemCount == count && list.childCount > 0 }
        return texts(list)
    }

    /** Picks row [choice] of the popup that [filter] opens, commits it, and opens the one result, [name], at [page]. */
    private fun filterToOne(screen: Activity, list: RecyclerView, filter: Int, choice: Int, name: String, page: String) {
        // The filter popup must be open before popup() is read on the next line.
        screen.findViewById<View>(filter).performClick()
        tapRow(popup().findViewById(R.id.scale_list), choice)
        // Choosing a row does not apply it; the commit does, and the list then reloads to exactly
        // one row.
        popup().findViewById<View>(R.id.scale_commit).performClick()
        assertTrue(name in rows(list, 1))
        tapRow(list, 0)
        assertTrue(next(screen, BrowseActivity::class.java).getStringExtra("url")!!.endsWith(page))
    }

    /** A new account, logged in on the device. */

    @Test
    fun keywordAndCategoryOpenTheMatchingResults() {
        val screen = launch(SearchPersonActivity::class.java, Intent().putExtra("content", "").putExtra("type", 1))
        val edit = screen.findViewById<EditText>(R.id.search_edit)
        // A keyword of only spaces counts as empty: the toast appears and nothing starts.
        edit.setText("  ")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)
        screen.findViewById<View>(R.id.search_role_tv).performClick()
        // Picking the team option changes the type passed on to 3, as the intent check below
        // shows.
        popup().findViewById<View>(R.id.pop_team).performClick()
        edit.setText("装修")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        next(screen, SearchResultActivity::class.java).let { assertEquals("装修" to 3, it.getStringExtra("content") to it.getIntExtra("type", 0)) }

        // from the market: job posts (4) or whole tasks (5)
        val market = launch(SearchPersonActivity::class.java, Intent().putExtra("content", "").putExtra("type", 4))
        market.findViewById<View>(R.id.search_role_tv).performClick()
        popup().findViewById<View>(R.id.pop_whole).performClick()
        market.findViewById<EditText>(R.id.search_edit).setText("装修")
        // The search button submits the same way as the keyboard's search action.
        market.findViewById<View>(R.id.search_tv).performClick()
        assertEquals(5, next(market, MarketSearchResultActivity::class.java).getIntExtra("type", 0))
    }

    @Test
    fun searchTeamsWithTheScaleFilterAndOpenOne() {
        val screen = launch(SearchResultActivity::class.java, Intent().putExtra("content", "").putExtra("type", 3))
        val list = screen.findViewById<RecyclerView>(R.id.result_list)
        // Type 3 with no keyword should list two teams before the filter narrows them to one.
        rows(list, 2)
        filterToOne(screen, list, R.id.result_wages, 5, "鲁班装修队", "#/serviceTeam?id=2") // 10人以上
    }

    @Test
    fun personResultsPageAndANewKeywordStartsOver() {
        // These are twelve extra persons sharing one keyword, so the results span two pages.
        val extra = (1..12).map { server.store.fill("persons", obj("codeUserId" to "90$it", "nickname" to "翻页工$it", "daySalary" to "100")) }
        // The store is locked because the server threads read it while the test changes it.
        synchronized(server.store) { server.store.list("persons").addAll(extra) }
        try {
            val screen = launch(SearchResultActivity::class.java, Intent().putExtra("content", "翻页工").putExtra("type", 1))
            val list = screen.findViewById<RecyclerView>(R.id.result_list)
            // The first load stops at 10 of the 12, so a page holds 10 here.
            waitUntil { list.adapter!!.itemCount == 10 }
            val refresh = screen.findViewById<SmartRefreshLayout>(R.id.result_refreshLayout)
            // This calls the load-more listener directly; the second page adds the remaining 2.
            refresh.pull()
            waitUntil { list.adapter!!.itemCount == 12 }
            // after paging, a new keyword shows its own results from the first page
            screen.findViewById<EditText>(R.id.search_result_edit).setText("没有这个人")
            // Typing alone starts the new search, and the list is cleared rather than appended to
            // the paged rows.
            waitUntil { screen.findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE }
            assertEquals(0, list.adapter!!.itemCount)
        } finally {
            // Removing the extras in finally keeps the person searches of other tests unchanged
            // even when an assertion fails.
            synchronized(server.store) { server.store.list("persons").removeAll(extra) }
        }
    }

    @Test
    fun searchJobPostsAndTasksWithAFilter() {
        val posts = launch(MarketSearchResultActivity::class.java, Intent().putExtra("content", "电").putExtra("type", 4))
        val postList = posts.findViewById<RecyclerView>(R.id.common_recyclerView)
        assertTrue("电工" in rows(postList, 1))
        tapRow(postList, 0)
        assertTrue(next(posts, BrowseActivity::class.java).getStringExtra("url")!!.endsWith("#/serviceJobDetail?id=1"))

        val tasks = launch(MarketSearchResultActivity::class.java, Intent().putExtra("content", "").putExtra("type", 5))
        val taskList = tasks.findViewById<RecyclerView>(R.id.common_recyclerView)
        rows(taskList, 4)
        filterToOne(tasks, taskList, R.id.market_job, 3, "写字楼装修", "#/serviceTaskDetail?id=2") // 团队
    }

    @Test
    fun talentResumeShowsAndContactOpensTheChat() {
        // The account is kept so that the chat event's codeUserDis can be checked against its
        // nickname.
        val user = login("13910000060")
        val screen = launch(PersonDetailActivity::class.java, Intent().putExtra("codeUserId", "103").putExtra("id", "r103"))
        // Waits for sections loaded from the resume, since they arrive from the server after the
        // screen starts.
        waitUntil { texts(screen.window.decorView).containsAll(listOf("上海云帆科技有限公司", "同济大学", "企业官网App")) }
        assertEquals("赵开发", screen.findViewById<TextView>(R.id.detail_name).text.toString())
        assertEquals("工作日10:00-19:00 | 周末10:00-16:00", screen.findViewById<TextView>(R.id.detail_time).text.toString())
        screen.findViewById<View>(R.id.detail_contact_layout).performClick()
        // The chat opens with the account wy103, not with the codeUserId.
        assertEquals("wy103", next(screen, P2PMessageActivity::class.java).getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
        // The sticky CreateEvent arrives after the chat starts, so the test waits for it.
        waitUntil { EventBus.getDefault().getStickyEvent(CreateEvent::class.java)?.codeUserId == "103" }
        // removeStickyEvent returns the event and clears it, so later tests cannot find it.
        EventBus.getDefault().removeStickyEvent(CreateEvent::class.java).let { assertEquals("2" to user.getString("nickname"), it.role to it.codeUserDis) }
    }

    @Test
    fun reserveATalentWithDaysAndEndDate() {
        login("13910000061")
        val detail = launch(PersonDetailActivity::class.java, Intent().putExtra("codeUserId", "101").putExtra("id", "r101"))
        waitUntil { detail.findViewById<TextView>(R.id.detail_name).text.toString() == "张工" }
        detail.findViewById<View>(R.id.detail_appointment_tv).performClick()
        // The detail screen only issues the intent; launching it here creates the appointment
        // screen with the same extras.
        val screen = launch(AppointmentInfoActivity::class.java, next(detail, AppointmentInfoActivity::class.java))
        val commit = screen.findViewById<View>(R.id.appointment_commit)
        // The day count is checked first and the end date second, and each failed check stops the
        // commit with its own toast.
        commit.performClick()
        assertEquals("请输入预约天数", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.appointment_day_edit).setText("4")
        // The amount updates as soon as the days are typed, before any commit.
        assertEquals("1200", screen.findViewById<TextView>(R.id.work_amount).text.toString())
        commit.performClick()
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.pay_time_layout).performClick()
        // Committing the wheels without moving them picks today.
        popup().findViewById<View>(R.id.popup_commit).performClick()
        // getMonth is zero-based, hence the + 1.
        val today = "${CommonUtil.getYear()}-${CommonUtil.getMonth() + 1}-${CommonUtil.getDay()}"
        assertEquals(today, screen.findViewById<TextView>(R.id.pay_time_edit).text.toString())
        screen.findViewById<EditText>(R.id.remarks_edit).setText("周一开工")
        commit.performClick()
        // A confirm dialog sits between the commit and the request; its button sends the
        // reservation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_commit_btn).performClick()
        waitUntil { screen.isFinishing }
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast())
        // The newest reserva is this one, and its end time is stored as the chosen day at
        // midnight.
        val saved = server.store.list("reservas").last()
        assertEquals(listOf("101", "4", "1200", "$today 00:00:00", "周一开工"),
            listOf("beCodeUserId", "duration", "totalMoney", "workEndTime", "introduction").map { saved.getString(it) })

        // a talent whose resume does not load: booking does nothing
        val gone = launch(PersonDetailActivity::class.java, Intent().putExtra("codeUserId", "999").putExtra("id", "r999"))
        gone.findViewById<View>(R.id.detail_appointment_tv).performClick()
        // No resume exists for 999, so the tap starts nothing.
        assertNull(shadowOf(gone).nextStartedActivity)
    }

    @Test
    fun endDateWheelsOfferTheMonthsDays() {
        // The entity is built without the server because only the end-date wheels are exercised.
        val entity = ReservaBean.ReservaEntity("101", 0, "300", "", "", "", "深圳", "", "", "", "张工", "电工", "", "", "", "", "", "8")
        val screen = launch(AppointmentInfoActivity::class.java, Intent().putExtra("data", entity))
        screen.findViewById<View>(R.id.pay_time_layout).performClick()
        val wheels = popup()
        val years = wheels.findViewById<ListView>(R.id.year_wheel_view)
        val months = wheels.findViewById<ListView>(R.id.month_wheel_view)
        val days = wheels.findViewById<ListView>(R.id.day_wheel_view)
        // the first year starts at this month and today; a later leap year has 29 days in February
        assertEquals(13 - (CommonUtil.getMonth() + 1), months.adapter.count)
        // This is the offset, 1 to 4, of the next year divisible by four, which is also its row on
        // the year wheel, where row 0 is this year. A year one past a multiple of four gives 3.
        val leap = (1..4).first { (CommonUtil.getYear() + it) % 4 == 0 }
        years.performItemClick(null, leap, 0)
        assertEquals(12, months.adapter.count)
        // Row 1 is February, since a later year lists all 12 months from January.
        months.performItemClick(null, 1, 0)
        assertEquals(29, days.adapter.count)
        // Row 28 is the 29th and last day.
        days.performItemClick(null, 28, 0)
        wheels.findViewById<View>(R.id.popup_commit).performClick()
        assertEquals("${CommonUtil.getYear() + leap}-2-29", screen.findViewById<TextView>(R.id.pay_time_edit).text.toString())
    }
}
