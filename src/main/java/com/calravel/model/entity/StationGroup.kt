package com.calravel.model.entity

import com.calravel.pma.common.rbm.entity.Station

/**
 * The stations the app shows, in hierarchy order: each first-level station followed by its child
 * stations (those whose parent-station-id names it). Stations of the back-end's group come before
 * the stations the user added; within each, the given order holds.
 */
class StationGroup @JvmOverloads constructor(
    stations: Collection<Station>,
    val groupStationIds: List<Int> = emptyList()
) {
    val stationsOrdered: List<Station> = order(stations)

    val stations: List<Station>
        get() = stationsOrdered

    val firstLevelStations: List<Station> = stationsOrdered.filter { parentOf(it) == null }

    operator fun get(index: Int): Station = stationsOrdered[index]

    fun getById(id: Int): Station? = stationsOrdered.firstOrNull { it.id == id }

    /**
     * -1 when the group has no such station.
     */
    fun getIndexById(id: Int): Int = stationsOrdered.indexOfFirst { it.id == id }

    /**
     * The station followed by its children.
     */
    fun getChildStationsFor(station: Station): List<Station> =
        listOf(station) + stationsOrdered.filter { it.parentStationId == station.id && it.id != station.id }

    /**
     * The first-level station that holds the given one (itself when it is first-level).
     */
    fun searchParent(station: Station): Station = parentOf(station) ?: station

    /**
     * The first-level index of the station at the given index.
     */
    fun getParentIndexByChildIndex(index: Int): Int =
        stationsOrdered.getOrNull(index)?.let { firstLevelStations.indexOf(searchParent(it)) } ?: 0

    private fun parentOf(station: Station): Station? =
        station.parentStationId
            ?.takeIf { it != station.id }
            ?.let { parentId -> stationsOrdered.firstOrNull { it.id == parentId } }

    private fun order(stations: Collection<Station>): List<Station> {
        val byGroup = stations.sortedBy { if (it.id in groupStationIds || groupStationIds.isEmpty()) 0 else 1 }
        val ids = byGroup.map { it.id }.toSet()
        val isFirstLevel = { s: Station -> s.parentStationId == null || s.parentStationId == s.id || s.parentStationId !in ids }
        return byGroup.filter(isFirstLevel).flatMap { parent ->
            listOf(parent) + byGroup.filter { !isFirstLevel(it) && it.parentStationId == parent.id }
        }
    }
}
