package com.calravel.pma.feature.floridachannelschedule.interactor

import java.time.ZonedDateTime

/**
 * One program of a channel schedule, as the live screen lists it.
 */
data class ScheduleEntry(
    val sourceName: String,
    val title: String,
    val shortDescription: String,
    val longDescription: String,
    val link: String,
    val url: String?,
    val startTime: ZonedDateTime?,
    val endTime: ZonedDateTime?,
)
