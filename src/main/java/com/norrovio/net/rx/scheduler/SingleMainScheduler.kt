/*
 * Subscribes on the shared single-thread scheduler and delivers results on the Android main
 * thread.
 */
package com.norrovio.net.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SingleMainScheduler<T> private constructor() : BaseScheduler<T>(Schedulers.single(), AndroidSchedulers.mainThread())
