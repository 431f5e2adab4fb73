/*
 * Bundles a subscribeOn/observeOn pair into one transformer that works with all five RxJava stream
 * types, so a chain switches threads through a single compose call.
 */
package com.norrovio.net.rx.scheduler

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher

/**
 * Subclasses fix both schedulers: subscribeOnScheduler is where the upstream source does its work,
 * and observeOnScheduler is where downstream receives items, completion and errors.
 */
abstract class BaseScheduler<T> protected constructor(
        private val subscribeOnScheduler: Scheduler,
        private val observeOnScheduler: Scheduler
) : ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer, FlowableTransformer<T, T> {

    /**
     * Every apply uses the same order, with observeOn last so that all operators chained after
     * compose also run on observeOnScheduler.
     */
    override fun apply(upstream: Completable): CompletableSource =
            upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)

    override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
            upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)

    override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)


}
