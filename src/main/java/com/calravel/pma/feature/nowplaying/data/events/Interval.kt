package com.calravel.pma.feature.nowplaying.data.events

import org.threeten.bp.LocalDateTime

/**
 * A time span on the device's clock; ordered by start, then end. An end of LocalDateTime.MIN
 * means the source gave no end.
 */
class Interval(val start: LocalDateTime, val end: LocalDateTime) : Comparable<Interval> {

    /**
     * True when this interval lies within [other] (bounds included).
     */
    fun insideOf(other: Interval): Boolean = !start.isBefore(other.start) && !end.isAfter(other.end)

    override fun compareTo(other: Interval): Int =
        compareValuesBy(this, other, Interval::start, Interval::end)

    override fun equals(other: Any?): Boolean = other is Interval && start == other.start && end == other.end

    override fun hashCode(): Int = 31 * start.hashCode() + end.hashCode()

    override fun toString(): String = "[$start, $end]"
}
