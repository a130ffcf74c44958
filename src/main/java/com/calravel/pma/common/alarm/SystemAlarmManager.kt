package com.calravel.pma.common.alarm

import io.reactivex.rxjava3.core.Flowable

import java.time.Instant

/**
 * Schedules signals [S] as system alarms and streams them back when they go off.
 */
interface SystemAlarmManager<S> {
    fun createSignal(): S

    fun schedule(signal: S, instant: Instant)

    fun cancel(signal: S)

    fun signals(): Flowable<S>
}
