/*
 * Turns a decoded channel's schedule into schedule entries, skipping any entry that has no start
 * time or no title, and writes the air times in US Eastern time into an HTML description.
 */
package com.calravel.pma.feature.floridachannelschedule.data

import com.calravel.pma.feature.floridachannelschedule.interactor.ScheduleEntry
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Gives short weekday, short month, two-digit day, year and 12-hour time with AM/PM; the names
 * follow the default locale.
 */
private val dateTimeFormatter = DateTimeFormatter.ofPattern("E MMM dd yyyy h:mm a")
private const val TIME_ZONE = "US/Eastern"

internal fun Response.Channel.toFeedEntries() = schedule.mapNotNull {
    it.convert(this)
}

private fun Response.Entry.convert(channel: Response.Channel): ScheduleEntry? {
    val start = start_time_utc ?: return null
    val title = title ?: return null
    val timeZone = ZoneId.of(TIME_ZONE)

    val startVal = start.withZoneSameInstant(timeZone).format(dateTimeFormatter)
    // A missing end time is shown as the text TBA, while the entry's endTime stays null.
    val stopVal = end_time_utc?.withZoneSameInstant(timeZone)?.format(dateTimeFormatter) ?: "TBA"
    val description = "<em>${channel.title}</em><br><b>Airing:</b><br>$startVal to<br>$stopVal"

    // startTime and endTime keep the raw UTC values; only the description text uses Eastern time.
    return ScheduleEntry(
        sourceName = "Example Broadcaster",
        title = title,
        shortDescription = description,
        longDescription = "$description<br><br>" +
                "LIVE STREAMS and TV 24/7 events begin streaming at their scheduled start times. Audio is available when events officially convene.",
        link = "http://broadcaster.example",
        url = url,
        startTime = start_time_utc,
        endTime = end_time_utc,
    )
}
