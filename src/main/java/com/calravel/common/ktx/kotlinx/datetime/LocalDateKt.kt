/*
 * Extension helpers over kotlinx-datetime LocalDate. They convert to and from java.util.Date
 * through yyyy-MM-dd text, move a date to another weekday within its week, and jump to month or
 * year bounds. They also cover shorthand unit arithmetic and today's date in the system zone.
 */
@file:JvmName("LocalDateKt")

package com.calravel.common.ktx.kotlinx.datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.time.Clock

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

@Deprecated(
    "Marked for removal",
    ReplaceWith("format(LocalDate.Formats.ISO_BASIC)", "kotlinx.datetime.format", "kotlinx.datetime.LocalDate")
)
fun LocalDate.formatBasicIsoDate(): String {
    return format(LocalDate.Formats.ISO_BASIC)
}

/**
 * SimpleDateFormat formats in the default JVM time zone, so the calendar day is taken in that zone
 * before the ISO text is parsed.
 */
fun Date.toKotlinLocalDate(): LocalDate {
    return LocalDate.parse(createIsoDateFormat().format(this))
}

/**
 * The resulting Date is midnight of that day in the default JVM time zone.
 */
fun LocalDate.toJavaUtilDate(): Date {
    return createIsoDateFormat().parse(format(LocalDate.Formats.ISO))
}

/**
 * Each call gets a new instance because SimpleDateFormat is not thread-safe to share.
 */
private inline fun createIsoDateFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

fun LocalDate.adjustDayOfWeek(
    newDayOfWeek: DayOfWeek,
    firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY
): LocalDate {
    // Monday-first weeks already match ISO numbering, so no renumbering is needed.
    if (firstDayOfWeek == DayOfWeek.MONDAY) {
        return adjustDayOfWeekIso(newDayOfWeek)
    }
    // Days are renumbered as (iso + 7 - first) % 7 and the shift is the difference; with Sunday
    // first, Wednesday (3) to Sunday (0) moves -3 days.
    val firstDayOfWeekIsoDayNumber = 7 - firstDayOfWeek.isoDayNumber
    val plusDays =
        ((newDayOfWeek.isoDayNumber + firstDayOfWeekIsoDayNumber) % 7) -
            ((dayOfWeek.isoDayNumber + firstDayOfWeekIsoDayNumber) % 7)
    return plus(plusDays, DateTimeUnit.DAY)
}

fun LocalDate.adjustDayOfWeekIso(new: DayOfWeek): LocalDate {
    // ISO numbers run from Monday 1 to Sunday 7, so from Wednesday (3) Sunday gives +4 and Monday
    // gives -2, staying in the Monday-started week.
    val plusDays = new.isoDayNumber - this.dayOfWeek.isoDayNumber
    return plus(plusDays, DateTimeUnit.DAY)
}

fun LocalDate.adjustFirstDayOfMonth(): LocalDate {
    return LocalDate(year, month, 1)
}

fun LocalDate.adjustNextMonth(): LocalDate {
    // Starting from day 1 avoids month-end clamping, so 31 January becomes 1 February.
    return adjustFirstDayOfMonth().plus(1, DateTimeUnit.MONTH)
}

fun LocalDate.adjustLastDayOfMonth(): LocalDate {
    // This is the day before the next month's first day, so 2024-02-10 gives 2024-02-29.
    return adjustNextMonth().minus(1, DateTimeUnit.DAY)
}

fun LocalDate.adjustFirstDayOfYear(): LocalDate {
    return LocalDate(year, 1, 1)
}

fun LocalDate.adjustLastDayOfYear(): LocalDate {
    return LocalDate(year, 12, 31)
}

fun LocalDate.minusDays(value: Int): LocalDate {
    return minus(value, DateTimeUnit.DAY)
}

fun LocalDate.minusWeeks(value: Int): LocalDate {
    return minus(value, DateTimeUnit.WEEK)
}

fun LocalDate.minusMonths(value: Int): LocalDate {
    return minus(value, DateTimeUnit.MONTH)
}

fun LocalDate.minusYears(value: Int): LocalDate {
    return minus(value, DateTimeUnit.YEAR)
}

fun LocalDate.plusDays(value: Int): LocalDate {
    return plus(value, DateTimeUnit.DAY)
}

fun LocalDate.plusWeeks(value: Int): LocalDate {
    return plus(value, DateTimeUnit.WEEK)
}

fun LocalDate.plusMonths(value: Int): LocalDate {
    return plus(value, DateTimeUnit.MONTH)
}

fun LocalDate.plusYears(value: Int): LocalDate {
    return plus(value, DateTimeUnit.YEAR)
}

/**
 * 현재 로컬 날짜를 반환합니다.
 *
 * 이 함수는 현재 시스템 시간대를 기반으로 하는 [LocalDate]의 객체를 반환합니다.
 */
fun LocalDate.Companion.now(): LocalDate {
    // The date is taken in the system default zone at call time, so it can differ from the UTC
    // date.
    return kotlin.time.Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
}

@Deprecated("Use compareTo", ReplaceWith("this > that"))
fun LocalDate.isAfter(that: LocalDate): Boolean {
    return this > that
}

@Deprecated("Use compareTo", ReplaceWith("this < that"))
fun LocalDate.isBefore(that: LocalDate): Boolean {
    return this < that
}

@Deprecated("Use compareTo", ReplaceWith("this == that"))
fun LocalDate.isEqual(that: LocalDate): Boolean {
    return this == that
}

/**
 * Lets callers write 3.months for a three-month DatePeriod.
 */
val Int.months: DatePeriod
    get() = DatePeriod(months = this)
