package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers

import com.calravel.pma.feature.nowplaying.data.events.Interval

/**
 * Turns a song's play date, start and end texts into its interval on the device's clock.
 */
fun interface TimeParser {
    fun parseTimeInterval(playDate: String, startTime: String, endTime: String): Interval
}
