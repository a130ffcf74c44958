package com.calravel.pma.common.rbm.data

import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.Station
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toKotlinLocalDate

/**
 * A station's clock and the source of its live schedule (schedule-live-source).
 */
object Stations {
    private const val SOURCE_PBS = "PBSSchedule"
    private const val SOURCE_RBM = "RBMSchedule"
    private const val SOURCE_LIVE = "LiveSchedule"

    /**
     * The station's time zone: its time-zone id, else its offset in hours, else the device's.
     */
    @JvmStatic
    fun zoneOf(station: Station): ZoneId =
        station.timeZone?.takeIf { it.isNotBlank() }?.let { ZoneId.of(it) }
            ?: station.timeZoneOffset?.let { ZoneOffset.ofHours(it) }
            ?: ZoneId.systemDefault()

    @JvmStatic
    fun currentJavaZdt(station: Station): ZonedDateTime = ZonedDateTime.now(zoneOf(station))

    @JvmStatic
    fun currentKtxLocalDate(station: Station): kotlinx.datetime.LocalDate =
        currentJavaZdt(station).toLocalDate().toKotlinLocalDate()

    @JvmStatic
    fun isSchedulePbs(station: Station): Boolean = SOURCE_PBS.equals(station.scheduleLiveSource, ignoreCase = true)

    @JvmStatic
    fun isScheduleRbm(station: Station): Boolean = SOURCE_RBM.equals(station.scheduleLiveSource, ignoreCase = true)

    @JvmStatic
    fun isScheduleLive(station: Station): Boolean = SOURCE_LIVE.equals(station.scheduleLiveSource, ignoreCase = true)

    @JvmStatic
    fun hasStream(station: Station): Boolean = station.streams.isNotEmpty()

    @JvmStatic
    fun hasSchedule(station: Station): Boolean = isSchedulePbs(station) || isScheduleRbm(station) || isScheduleLive(station)
}

private val CLOCK_TIME = DateTimeFormatter.ofPattern("h:mm:ss a", Locale.US)

private fun clockTime(value: String): LocalTime = LocalTime.parse(value.trim().uppercase(Locale.US), CLOCK_TIME)

/**
 * The schedule's day at its start clock time.
 */
fun startJavaLocalDayTime(schedule: Schedule): LocalDateTime =
    schedule.day.toJavaLocalDate().atTime(clockTime(schedule.startTime))

/**
 * The schedule's day at its end clock time; the next day when the end is not after the start
 * (a program running past midnight).
 */
fun endJavaLocalDateTime(schedule: Schedule): LocalDateTime {
    val start = startJavaLocalDayTime(schedule)
    val end = schedule.day.toJavaLocalDate().atTime(clockTime(schedule.endTime))
    return if (end.isAfter(start)) end else end.plusDays(1)
}
