/*
 * Returns a new IO-to-main-thread transformer on each call, ready for compose.
 */
package com.norrovio.net.rx.scheduler

object SchedulerUtils {

    fun <T> ioToMain() = IoMainScheduler<T>()
}
