package com.norrovio.net

import android.os.Looper
import com.norrovio.server.BackendServer
import org.robolectric.Shadows.shadowOf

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
}
