package com.calravel.pma.feature.pbs.tvss

import com.calravel.pma.feature.pbs.tvss.data.PbsScheduleApi
import com.calravel.pma.feature.pbs.tvss.data.dto.Schedule
import io.reactivex.rxjava3.core.Single
import org.joda.time.DateTime

/**
 * Loads a day of TV listings and dates each listing on that day.
 */
class ScheduleManager(
    private val apiKey: String,
    private val api: PbsScheduleApi,
) {
    /**
     * The schedule of [callSign] for the day of [date]; each listing's dateTime is that day's
     * midnight plus its start time.
     */
    fun getSchedule(callSign: String, date: DateTime): Single<Schedule> {
        val day = date.withTimeAtStartOfDay()
        return api.schedule(apiKey, callSign, day).map { schedule ->
            for (feed in schedule.feeds.orEmpty()) {
                feed.listings?.forEach { it.dateTime = day.plusMinutes(it.startTimeMinutes) }
            }
            schedule
        }
    }
}
