package com.calravel.rbm.impl

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Durations in milliseconds.
 */
object TimeUtils {
    @JvmStatic
    fun seconds(n: Int): Long = TimeUnit.SECONDS.toMillis(n.toLong())

    @JvmStatic
    fun minutes(n: Int): Long = TimeUnit.MINUTES.toMillis(n.toLong())

    @JvmStatic
    fun days(n: Int): Long = TimeUnit.DAYS.toMillis(n.toLong())

    /**
     * Milliseconds since the given time.
     */
    @JvmStatic
    fun pastFrom(timeMillis: Long): Long = System.currentTimeMillis() - timeMillis

    /**
     * Whole hours from one time to a later one, rounded up; 0 when the later time has passed.
     */
    @JvmStatic
    fun getRangeInHours(from: Date, to: Date): Int {
        val millis = to.time - from.time
        if (millis <= 0) return 0
        val hour = TimeUnit.HOURS.toMillis(1)
        return ((millis + hour - 1) / hour).toInt()
    }
}
