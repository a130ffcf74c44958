/*
 * Places a segment's start and end dates relative to a moment: airingState reads the moment from a
 * Clock and defers to airingStateAt, which maps the interval relation to FUTURE, ACTIVE or
 * EXPIRED.
 */
package com.calravel.pma.feature.main.interactor

import com.calravel.common.ktx.java.time.ClosedTimeInterval
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import java.time.Clock
import java.time.ZonedDateTime

internal enum class AiringState {
    EXPIRED,
    ACTIVE,
    FUTURE;

    companion object {
        fun SegmentShortInfo.airingState(clock: Clock = Clock.systemDefaultZone()): AiringState? {
            val time = ZonedDateTime.now(clock)
            return airingStateAt(time)
        }

        /**
         * Returns null when both dates are null or when start is after end; a single null date
         * still reaches ClosedTimeInterval.
         */
        fun SegmentShortInfo.airingStateAt(time: ZonedDateTime): AiringState? = when {
            (startDate == null && endDate == null) -> null
            (startDate?.let { start -> endDate?.let { end -> start > end } } == true) -> null
            else -> when (ClosedTimeInterval(startDate, endDate).relationOf(time)) {
                ClosedTimeInterval.Relation.BEFORE -> FUTURE
                ClosedTimeInterval.Relation.INSIDE -> ACTIVE
                ClosedTimeInterval.Relation.AFTER -> EXPIRED
            }
        }
    }
}
