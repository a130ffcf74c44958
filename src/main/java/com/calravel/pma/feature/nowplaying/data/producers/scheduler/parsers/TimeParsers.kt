package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers

import com.calravel.pma.feature.nowplaying.data.events.Interval
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeParseException

object TimeParsers {
    /**
     * For snapshots, which carry no usable times: from now for [duration].
     */
    @JvmStatic
    fun durationFromNow(duration: Duration): TimeParser = TimeParser { _, _, _ ->
        val now = LocalDateTime.now()
        Interval(now, now.plus(duration))
    }

    /**
     * ISO-8601 times: a date-time with an offset ("2024-05-01T10:00:00-07:00"), a local date-time
     * taken at the station's offset of [timeOffsetHours], or a time of day on the play date (today
     * without one). An end that is missing or unreadable is LocalDateTime.MIN; an end before the
     * start (past midnight) is on the next day. A start that can't be read throws
     * DateTimeParseException.
     */
    @JvmStatic
    fun iso8601(timeOffsetHours: Int): TimeParser = TimeParser { playDate, startTime, endTime ->
        val offset = ZoneOffset.ofHours(timeOffsetHours)
        val day = playDate.trim().takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it.substringBefore('T')) }
        val start = parse(startTime, day, offset) ?: throw DateTimeParseException("No start time", startTime, 0)
        val end = try {
            parse(endTime, day, offset)?.let { if (it.isBefore(start)) it.plusDays(1) else it }
        } catch (e: DateTimeParseException) {
            null
        }
        Interval(start, end ?: LocalDateTime.MIN)
    }

    private fun parse(text: String, day: LocalDate?, offset: ZoneOffset): LocalDateTime? {
        val value = text.trim()
        if (value.isEmpty()) return null
        val atOffset = when {
            value.contains('T') -> try {
                OffsetDateTime.parse(value)
            } catch (e: DateTimeParseException) {
                LocalDateTime.parse(value).atOffset(offset)
            }
            else -> LocalTime.parse(value).atDate(day ?: LocalDate.now(offset)).atOffset(offset)
        }
        return atOffset.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
    }
}
