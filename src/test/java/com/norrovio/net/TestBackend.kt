package com.norrovio.net

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.norrovio.server.BackendServer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The backend stand-in for the tests: started once per JVM on a free loopback port, with the
 * app's base-URL settings pointed at it.
 */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer.start().also {
            System.setProperty("norrovio.baseUrl", it.baseUrl)
            System.setProperty("norrovio.wxBaseUrl", it.baseUrl)
        }
    }

    /** Runs the main looper until [done] holds, while the IO threads answer. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets [ms] of clock time pass on the main looper (timers, animations). */
    fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts an activity as Android would, through create, start and resume. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The next activity [from] started, checked to be [cls]. */
    fun next(from: Activity, cls: Class<out Activity>): Intent {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started, expected ${cls.simpleName}")
        assertEquals(cls.name, intent.component?.className)
        return intent
    }
}
