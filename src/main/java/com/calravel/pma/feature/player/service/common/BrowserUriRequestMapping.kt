package com.calravel.pma.feature.player.service.common

import com.calravel.pma.feature.player.data.ProgramID
import com.calravel.pma.feature.player.data.SegmentID
import com.calravel.pma.feature.player.data.StationID

/**
 * What the media browser's paths lead to: lists of entries of type [T] for folders, actions that
 * start playback for playable entries and searches.
 */
interface BrowserUriRequestMapping<T> {
    /** Anything the mapping does not know. */
    fun empty(): List<T>

    /** root */
    fun root(): List<T>

    /** root/live */
    fun live(): List<T>

    /** root/live/{stationId} */
    fun playStation(stationId: StationID): Runnable

    /** root/ondemand */
    fun ondemand(): List<T>

    /** root/ondemand/{stationId} */
    fun programs(stationId: StationID): List<T>

    /** root/ondemand/{stationId}/{programId} */
    fun program(stationId: StationID, programId: ProgramID): List<T>

    /** root/ondemand/{stationId}/{programId}/{segmentId} */
    fun playSegment(stationId: StationID, programId: ProgramID, segmentId: SegmentID): Runnable

    fun playForSearch(q: String): Runnable
}
