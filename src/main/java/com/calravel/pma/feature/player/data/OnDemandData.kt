/*
 * Holds on-demand catalog data keyed by station id. Each entry pairs a station with its overview.
 * Lookups go from station to programs to segments. A station id missing from the map makes
 * getValue throw NoSuchElementException.
 */
package com.calravel.pma.feature.player.data

import com.calravel.pma.StationService
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.rbm.api.OnDemandOverview

class OnDemandData(val data: Map<Int?, Pair<Station, OnDemandOverview>>) {
    /**
     * Sorted once, on first access.
     */
    val stations: List<Station> by lazy { StationService.sortStationByHierarchy(data.values.map { it.first }) }
    fun station(stationId: Int): Station = data.getValue(stationId).first
    @Throws(NoSuchElementException::class)
    fun programs(stationId: Int): List<Program> = data.getValue(stationId).second.programs().sortedWith(compareByDescending<Program> { it.segments.size }.thenBy { it.id })
    /**
     * Each call re-runs the sort in programs before the lookup.
     */
    fun program(stationId: Int, programId: Int): Program = programs(stationId).getById(programId)
    @Throws(NoSuchElementException::class)
    fun segments(stationId: Int, programId: Int): List<Segment> = program(stationId, programId).segments
    fun segment(stationId: Int, programId: Int, segmentId: Int): Segment = segments(stationId, programId).getById(segmentId)
}
