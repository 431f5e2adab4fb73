package com.norrovio.net

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrovio.net.TestBackend.launch
import com.norrovio.net.TestBackend.waitUntil
import com.norrovio.net.ui.activity.SearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    private val server = TestBackend.server

    @Test
    fun searchTeams() {
        val screen = launch(SearchResultActivity::class.java, Intent().putExtra("content", "装修").putExtra("type", 3))
        val list = screen.findViewById<RecyclerView>(R.id.result_list)
        waitUntil { list.adapter!!.itemCount > 0 }
        println("count=" + list.adapter!!.itemCount + " children=" + list.childCount + " h=" + list.height + " vis=" + screen.findViewById<View>(R.id.result_refreshLayout).visibility)
    }
}
