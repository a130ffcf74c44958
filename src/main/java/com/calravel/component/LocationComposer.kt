/*
 * Turns a station list and the current location into the items for LocalStationAdapter: distances
 * in miles per station, two titled groups sorted nearest first, and the flat station order kept in
 * nearbyStations. currentLocation has to be set before aggregate is called; while it is null the
 * distances, the groups and nearbyStations all come out empty.
 */
package com.calravel.component

import android.location.Location
import com.calravel.pma.common.rbm.entity.Station

/**
 * The stations near [currentLocation]: those within 100 miles, then those within 250 miles, each
 * group under its title and nearest first.
 */
class LocationComposer {

    var currentLocation: Location? = null

    /**
     * The stations of the last aggregate, in list order.
     */
    var nearbyStations: MutableList<Station> = mutableListOf()
        private set

    class Aggregate(
        val items: List<Any>,
        val distanceMiles: Map<Station, Float>
    )

    fun aggregate(stations: List<Station>, within100Title: String, within250Title: String): Aggregate {
        val here = currentLocation
        val distances = LinkedHashMap<Station, Float>()
        if (here != null) {
            stations.forEach { station ->
                val latitude = station.latitude ?: return@forEach
                val longitude = station.longitude ?: return@forEach
                val result = FloatArray(1)
                Location.distanceBetween(here.latitude, here.longitude, latitude, longitude, result)
                distances[station] = result[0] / METERS_PER_MILE
            }
        }
        val sorted = distances.entries.sortedBy { it.value }
        val near = sorted.filter { it.value <= 100f }.map { it.key }
        /**
         * Stations beyond 250 miles keep a distance in the map but appear in no group.
         */
        val far = sorted.filter { it.value > 100f && it.value <= 250f }.map { it.key }
        nearbyStations = (near + far).toMutableList()
        val items = ArrayList<Any>()
        /**
         * A group's title is added only when the group has stations.
         */
        if (near.isNotEmpty()) items.addAll(listOf(within100Title) + near)
        if (far.isNotEmpty()) items.addAll(listOf(within250Title) + far)
        return Aggregate(items, distances)
    }

    companion object {
        private const val METERS_PER_MILE = 1609.344f
    }
}
