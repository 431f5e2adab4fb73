/*
 * Drives the message screens against the shared test server. Each test logs in an account,
 * launches a screen with the extras the app itself would pass, waits for the server's answer to
 * reach the views, and then checks both the screen and the user's record in the store. Screens are
 * chained by taking the intent one activity asked to start (next) and launching it, and a child's
 * result is handed back with Robolectric's receiveResult so that the parent reacts as it would on
 * a device. When the test edits the inbox array of the user record, it holds the store's lock so
 * the edit cannot interleave with a request the server is answering.
 */
package com.norrovio.net

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.event.RefreshChatListEvent
import com.norrovio.net.TestBackend.launch
import com.norrovio.net.TestBackend.login
import com.norrovio.net.TestBackend.next
import com.norrovio.net.TestBackend.texts
import com.norrovio.net.TestBackend.waitUntil
import com.norrovio.net.ui.activity.BrowseActivity
import com.norrovio.net.ui.activity.HomeActivity
import com.norrovio.net.ui.activity.MessageDetailActivity
import com.norrovio.net.ui.activity.MessageListActivity
import com.norrovio.net.ui.activity.SystemDetailActivity
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.server.obj
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The message tab, the message lists, a team invitation, a system message's detail. */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {
    /**
     * Closes every screen a test left open, so the next test does not inherit activities or their
     * pending work.
     */
    @After
    fun closeScreens() = TestBackend.closeScreens()

    private val server = TestBackend.server

    /** A new account, logged in on the device; its inbox holds the welcome messages. */

    private fun inbox(user: JSONObject) = user.getJSONArray("inbox").map { it as JSONObject }


    /**
     * messageType picks the box: 0 is the system box in these tests, holding the welcome and
     * invitation messages. unread is passed on as the list screen gets it from the message tab,
     * and defaults to "0".
     */
    private fun list(type: Int, unread: String = "0") =
        launch(MessageListActivity::class.java, Intent().putExtra("messageType", type).putExtra("unread", unread))

    /**
     * Returns the list once the adapter holds exactly count rows and at least one row is laid out,
     * so later lookups by position find bound view holders.
     */
    private fun rows(screen: Activity, count: Int): RecyclerView = screen.findViewById<RecyclerView>(R.id.mRecyclerView).also { list ->
        waitUntil { list.adapter!!.itemCount == count && list.childCount > 0 }
    }

    /**
     * A RecyclerView binds holders only for rows near the screen, so an off-screen position has no
     * holder to click.
     */
    private fun tapRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        // Waits for the scroll to bind the row; clicking before that would dereference a null
        // holder.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun messageTabShowsUnreadOpensTheListAndIsRebuiltOnRefresh() {
        login("13910000070")
        // The role is stored before HomeActivity starts, so the home screen reads it when it
        // builds.
        SharedPreferencesUtils.saveData("role", Constants.USER_TYPE_MER)
        val home = launch(HomeActivity::class.java, Intent())
        home.findViewById<View>(R.id.tab_message).performClick()
        // This is a lambda rather than a value because the tab is rebuilt later, so the badge view
        // is looked up again on each call.
        val count = { home.findViewById<TextView>(R.id.message_system_num) }
        // The new account starts with two unread welcome messages, and the badge shows that count.
        waitUntil { count()?.text.toString() == "2" }
        assertTrue(count().isShown)
        home.findViewById<View>(R.id.message_system).performClick()
        val open = next(home, MessageListActivity::class.java)
        // The tab hands its unread count to the list through the unread extra.
        assertEquals("2", open.getStringExtra("unread"))
        val messages = launch(MessageListActivity::class.java, open)
        assertTrue(texts(rows(messages, 2)).containsAll(listOf("欢迎加入", "团队邀请")))

        // a chat arrives and the tab is rebuilt: the read messages leave no unread count
        NimUIKit.receiveMessage("wy2", "明天见", null)
        // The refresh rebuilds the message tab: the old system entry is gone until the tab is
        // opened again.
        home.refresh(RefreshChatListEvent(true))
        assertNull(home.findViewById<View>(R.id.message_system))
        home.findViewById<View>(R.id.tab_message).performClick()
        // The list was opened above, so the rebuilt badge counts 0 and hides itself.
        waitUntil { count()?.text.toString() == "0" }
        assertEquals(View.GONE, count().visibility)
        assertTrue("wy2：明天见" in texts(home.findViewById(R.id.message_sessions)))
    }

    @Test
    fun acceptATeamInvitationFromTheSystemList() {
        val user = login("13910000071")
        // Row 1 of the system box is the invitation; row 0 is the welcome message.
        val screen = list(0, "2")
        val list = rows(screen, 2)
        tapRow(list, 1)
        val open = next(screen, MessageDetailActivity::class.java)
        val detail = launch(MessageDetailActivity::class.java, open)
        waitUntil { detail.findViewById<TextView>(R.id.message_message_name).text.toString() == "鲁班装修队" }
        assertEquals("T301", detail.findViewById<TextView>(R.id.team_owner_name).text.toString())
        detail.findViewById<View>(R.id.agree_in).performClick()
        // Agreeing closes the detail screen only after the server has taken the answer.
        waitUntil { detail.isFinishing }
        assertEquals("已同意", ShadowToast.getTextOfLatestToast())
        val invitation = inbox(user).first { it["title"] == "团队邀请" }
        // The accepted invitation is stored with status "2", and the account's fac record is
        // marked as in a team.
        assertEquals("2", invitation["status"])
        assertEquals(true, user.getJSONObject("fac")["isTeam"])
        // the list takes the answer: the invitation now opens its page, not the answer screen
        shadowOf(screen).receiveResult(open, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        tapRow(list, 1)
        assertTrue(next(screen, BrowseActivity::class.java).getStringExtra("url")!!.endsWith("msgDetail?id=${invitation["id"]}"))
    }

    @Test
    fun refuseChatAndTheAnswerChecks() {
        val user = login("13910000072")
        val id = inbox(user).first { it["title"] == "团队邀请" }["id"].toString()
        val detail = launch(MessageDetailActivity::class.java, Intent().putExtra("id", id).putExtra("codeTaskReservaScaleId", ""))
        waitUntil { detail.findViewById<TextView>(R.id.message_message_name).text.isNotEmpty() }
        detail.findViewById<View>(R.id.im_iv).performClick()
        // The chat icon opens a one-to-one chat with the account wy2.
        assertEquals("wy2", shadowOf(detail).nextStartedActivity.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
        detail.findViewById<View>(R.id.rejuct_in).performClick()
        waitUntil { detail.isFinishing }
        // Refusing finishes with a result intent whose type is 2 and stores status "3" on the
        // invitation.
        assertEquals(2, shadowOf(detail).resultIntent.getIntExtra("type", 0))
        assertEquals("3", inbox(user).first { it["id"].toString() == id }["status"])

        // answered once: a second answer is refused and the screen stays
        val again = launch(MessageDetailActivity::class.java, Intent().putExtra("id", id))
        again.findViewById<View>(R.id.agree_in).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "该邀请已处理" }
        assertTrue(!again.isFinishing)
        // no id: nothing to load
        launch(MessageDetailActivity::class.java, Intent())
        // No wait is needed: with no id, the error toast is shown while the screen starts, before
        // any request goes out.
        assertEquals("获取信息错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun listsPageAndARowOfTheSecondPageOpensItsOwnMessage() {
        val user = login("13910000073")
        // Ten more system messages are added; only the tenth has mesType "1". Together with the
        // two welcome messages, the system box then holds 12.
        val added = (1..10).map { obj("id" to server.store.nextId(), "box" to "system", "title" to "通知$it", "mesType" to if (it == 10) "1" else "0", "status" to "1") }
        synchronized(server.store) { added.forEach { user.getJSONArray("inbox").add(server.store.fill("message", it)) } }
        assertTrue("账户通知" in texts(rows(list(1), 1)))
        // an empty box shows the empty view; a retry that brings a message hides it again
        val project = synchronized(server.store) { inbox(user).first { it["box"] == "project" }.also { user.getJSONArray("inbox").remove(it) } }
        val empty = list(2)
        waitUntil { empty.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        synchronized(server.store) { user.getJSONArray("inbox").add(project) }
        // Tapping the empty view reloads the box.
        empty.findViewById<View>(R.id.empty_view).performClick()
        rows(empty, 1)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.empty_view).visibility)

        val screen = list(0, "12")
        // The first page shows 10 of the 12 system messages.
        val list = rows(screen, 10)
        list.scrollToPosition(9)
        waitUntil { list.findViewHolderForAdapterPosition(9) != null }
        // The one-pixel scroll puts the list into a scrolling state, so stopScroll has a change
        // back to idle to report.
        list.smoothScrollBy(0, 1)
        list.stopScroll() // the scroll comes to rest on the last row: the next page loads
        waitUntil { list.adapter!!.itemCount == 12 }
        // The last inbox entry came with the second page and is now marked read in the store.
        assertEquals(true, inbox(user).last()["read"])
        // Row 11 is the tenth added message (rows 0 and 1 are the welcome and the invitation), and
        // it opens the detail screen by its id.
        tapRow(list, 11)
        assertEquals(added.last()["id"].toString(), next(screen, MessageDetailActivity::class.java).getStringExtra("id"))
        tapRow(list, 1)
        assertEquals(inbox(user).first { it["title"] == "团队邀请" }["id"].toString(), next(screen, MessageDetailActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun systemMessageDetailShowsTheMessageOrTheError() {
        val user = login("13910000074")
        // The first inbox entry is the welcome message, whose title and content are checked below.
        val welcome = inbox(user).first()
        val screen = launch(SystemDetailActivity::class.java, Intent().putExtra("id", welcome["id"].toString()))
        waitUntil { screen.findViewById<TextView>(R.id.system_title).text.toString() == "欢迎加入" }
        assertEquals("完善资料后即可发布和承接任务。", screen.findViewById<TextView>(R.id.system_content).text.toString())
        // Id "1" matches no message in the store, so the screen shows the server's error instead
        // of a message.
        launch(SystemDetailActivity::class.java, Intent().putExtra("id", "1"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "消息不存在" }
    }
}
