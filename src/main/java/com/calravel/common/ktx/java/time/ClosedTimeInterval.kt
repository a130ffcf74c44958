package com.calravel.common.ktx.java.time

import java.time.ZonedDateTime

/**
 * The times from [start] to [end], both included; a null bound leaves that side open.
 */
class ClosedTimeInterval(private val start: ZonedDateTime?, private val end: ZonedDateTime?) {

    /**
     * Where a time lies: BEFORE the interval, INSIDE it, or AFTER it.
     */
    enum class Relation { BEFORE, INSIDE, AFTER }

    fun relationOf(time: ZonedDateTime): Relation = when {
        start != null && time.isBefore(start) -> Relation.BEFORE
        end != null && time.isAfter(end) -> Relation.AFTER
        else -> Relation.INSIDE
    }
}
