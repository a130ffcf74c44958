/*
 * Holds events until their interval starts, then publishes them through one subject to listeners
 * registered by event type. schedule gets a delay from scheduleDelayOf, starts a timer on the
 * injected scheduler and counts the event's class as pending until it fires, which contains reads.
 * clearEvents cancels pending timers but keeps listeners; disposeAll ends everything.
 */
package com.calravel.pra.common

import androidx.annotation.CheckResult

import com.annimon.stream.OptionalLong
import com.calravel.common.collect.AutoMap
import com.calravel.commons.func.Function
import com.calravel.pma.feature.nowplaying.data.events.Event

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

/**
 * Schedules events to be dispatched in the future against a timeline.
 */
class EventScheduler @JvmOverloads constructor(private val scheduler: Scheduler = Schedulers.computation()) {
    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so a listener added after
     * a dispatch still receives the last event if its type matches.
     */
    private val events: BehaviorSubject<Event<*, *, *>> = BehaviorSubject.create()
    private val requestsToListen = CompositeDisposable()
    private val requestsToSchedule = CompositeDisposable()
    private val listenerCallbacks = CompositeDisposable()
    private val eventCount = AutoMap<Class<out Event<*, *, *>>, AtomicInteger> { AtomicInteger(0) }

    fun <T : Event<*, *, *>> listenFor(eventType: Class<T>, listenerScheduler: Scheduler, eventHandler: Function<T, Disposable>): EventScheduler {
        requestsToListen.add(events.ofType(eventType)
                .observeOn(listenerScheduler)
                .subscribe { event: T -> listenerCallbacks.add(eventHandler.apply(event)) })
        return this
    }

    fun schedule(event: Event<*, *, *>) {
        // An event whose interval has already ended gets an empty delay and is dropped without
        // touching the count.
        scheduleDelayOf(event).ifPresent { delay: Long ->
            val count = eventCount[event.javaClass]
            count.incrementAndGet()
            requestsToSchedule.add(Single.timer(delay, TimeUnit.MILLISECONDS, scheduler)
                    .doOnSuccess { count.decrementAndGet() }
                    .map { event }
                    .subscribe { events.onNext(it) })
        }
    }

    operator fun contains(eventClass: Class<out Event<*, *, *>?>): Boolean {
        return eventCount[eventClass].get() > 0
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so schedules or listeners
     * added after this call never run.
     */
    fun disposeAll() {
        eventCount.clear()
        requestsToListen.dispose()
        requestsToSchedule.dispose()
        listenerCallbacks.dispose()
    }

    fun clearEvents() {
        eventCount.clear()
        // clear, unlike dispose, keeps the container usable for later schedule calls.
        requestsToSchedule.clear()
    }

    companion object {
        @CheckResult
        internal fun scheduleDelayOf(event: Event<*, *, *>): OptionalLong {
            val now = LocalDateTime.now()
            val interval = event.interval
            // Example: start in 5 s and end in 10 s gives 5000; start already past with end still
            // ahead gives 0, so it fires at once; end already past gives empty.
            return if (now.isBefore(interval.end)) {
                OptionalLong.of(if (now.isBefore(interval.start)) Duration.between(now, interval.start).toMillis() else 0L)
            } else {
                OptionalLong.empty()
            }
        }
    }
}
