package com.calravel.pma.feature.main.pres

import com.calravel.pma.common.rbm.entity.Station

/**
 * The station directory as a list sectioned by state: each state's name, then its stations by
 * name; and where each letter of the side index jumps to in that list.
 */
class StationsComposer {

    fun createStatesMap(stations: List<Station>): Map<String, List<Station>> =
        stations.groupBy { it.state?.trim().takeUnless { s -> s.isNullOrEmpty() } ?: NO_STATE }
            .mapValues { (_, list) -> list.sortedBy { nameOf(it).lowercase() } }
            .toSortedMap()

    /**
     * State names (String) and stations (Station), in list order.
     */
    fun aggregate(map: Map<String, List<Station>>): List<Any> =
        map.flatMap { (state, stations) -> listOf<Any>(state) + stations }

    /**
     * Each letter goes to the first state starting with it or a later letter; letters after the
     * last state go to the last state.
     */
    fun createAlphabetIndexer(map: Map<String, List<Station>>, alphabet: CharArray): Map<Char, Int> {
        val headers = ArrayList<Pair<Char, Int>>()
        var position = 0
        map.forEach { (state, stations) ->
            headers += state.first().uppercaseChar() to position
            position += 1 + stations.size
        }
        val last = headers.lastOrNull()?.second ?: 0
        return alphabet.associateWith { letter -> headers.firstOrNull { it.first >= letter }?.second ?: last }
    }

    companion object {
        const val NO_STATE = "Other"

        internal fun nameOf(station: Station): String = station.displayName ?: station.name.orEmpty()
    }
}
