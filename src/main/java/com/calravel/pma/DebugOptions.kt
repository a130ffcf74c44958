/*
 * Holds debug switches and a loader that returns schedules parsed from bundled XML snapshots,
 * choosing the snapshot by where the requested date falls relative to today.
 */
package com.calravel.pma

import android.content.Context
import android.content.res.AssetManager
import android.util.Log

import com.calravel.App
import com.calravel.commons.serialization.SerDes
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.rbm.impl.SchedulesResponse

import kotlin.time.Clock

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal object DebugOptions {
    const val DISABLE_REGISTRATION = false
    const val USE_SCHEDULES_SNAPSHOT = false

    internal fun loadScheduleSnapshot(date: LocalDate): List<Schedule> {
        // Today is taken in US/Eastern time and reduced to a day of year, so only that number is
        // compared and the year is ignored; e.g. with today at 341, a date at day 340 picks the
        // yesterday snapshot.
        val today = Clock.System
            .now()
            .toLocalDateTime(TimeZone.of("US/Eastern"))
            .date
            .dayOfYear

        // Any date other than yesterday, today or tomorrow throws IllegalStateException.
        val snapshotFile = when {
            date.isYesterday(today) -> "schedules_14_20221206.staging.221207.xml"
            date.isToday(today) -> "schedules_14_20221207.staging.221207.xml"
            date.isTomorrow(today) -> "schedules_14_20221208.staging.221207.xml"
            else -> error("Unsupported range")
        }

        // App.ctx() must be non-null here, or the call throws.
        return App.ctx()!!.loadFileFromAssets("debug/response/snapshot/$snapshotFile")
            .let { SerDes.XML.get().deserialize(it, SchedulesResponse::class.java) }
            .schedules
    }

    private fun LocalDate.isYesterday(today: Int) = dayOfYear == today - 1
    private fun LocalDate.isToday(today: Int) = dayOfYear == today
    private fun LocalDate.isTomorrow(today: Int) = dayOfYear == today + 1

    /**
     * Reads the whole asset as text; use closes the reader, and with it the stream, even on
     * failure.
     */
    private fun Context.loadFileFromAssets(filePath: String) = run {
        Log.d("Debug", "Load file from assets: $filePath")

        assets.open(filePath, AssetManager.ACCESS_BUFFER)
    }.bufferedReader().use { it.readText() }
}
