/*
 * Tests how ClosedTimeInterval places an instant against its bounds as BEFORE, INSIDE or AFTER.
 * Both ends count as inside, and a null bound leaves that side open.
 */
package com.calravel.common.ktx.java.time

import com.calravel.common.ktx.java.time.ClosedTimeInterval.Relation.AFTER
import com.calravel.common.ktx.java.time.ClosedTimeInterval.Relation.BEFORE
import com.calravel.common.ktx.java.time.ClosedTimeInterval.Relation.INSIDE
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

class ClosedTimeIntervalTest {

    @Test
    fun bothEndsAreInsideAndAMissingEndIsOpen() {
        val start = ZonedDateTime.parse("2024-05-01T10:00:00Z")
        val end = start.plusHours(1)
        val interval = ClosedTimeInterval(start, end)

        // An instant one second outside either bound is already outside, so the comparison has no
        // tolerance.
        assertEquals(BEFORE, interval.relationOf(start.minusSeconds(1)))
        assertEquals(INSIDE, interval.relationOf(start))
        assertEquals(INSIDE, interval.relationOf(end))
        assertEquals(AFTER, interval.relationOf(end.plusSeconds(1)))
        // the same instant in another zone
        assertEquals(INSIDE, interval.relationOf(ZonedDateTime.parse("2024-05-01T12:30:00+02:00")))
        // With a null start, an instant a year before the end is still INSIDE, while one second
        // past the end is AFTER.
        assertEquals(INSIDE, ClosedTimeInterval(null, end).relationOf(start.minusYears(1)))
        assertEquals(AFTER, ClosedTimeInterval(null, end).relationOf(end.plusSeconds(1)))
        assertEquals(BEFORE, ClosedTimeInterval(start, null).relationOf(start.minusSeconds(1)))
    }
}
