/*
 * Checks the two StreamPickerAdapter instances. The news instance keeps only stations with at
 * least one news feed, and the on-demand instance keeps them all. setAnyAvailable fills the list
 * and selects the live station or a fallback. getSelectedStation selects by tab index and leaves
 * the selection alone when that index has no station.
 */
package com.calravel.pma.feature.main.view

import com.calravel.pma.common.rbm.entity.NewsFeed
import com.calravel.pma.common.rbm.entity.Station
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StationPickerTest {

    /**
     * Builds a Station with the given id and, when feeds is true, one empty NewsFeed, which the
     * test expects to be enough for the news picker to list it.
     */
    private fun station(id: Int, feeds: Boolean) = Station().apply {
        this.id = id
        if (feeds) newsFeeds.add(NewsFeed())
    }

    @Test
    fun newsPickerOffersStationsWithFeedsAndKeepsTheLiveSelection() {
        val stations = listOf(station(1, feeds = true), station(2, feeds = false), station(3, feeds = true))
        val picker = StreamPickerAdapter.getNewsInstance()

        // The second argument behaves as a position in the given list: position 2 is station 3,
        // which sits at index 1 once station 2, having no feeds, is dropped from [1, 2, 3].
        picker.setAnyAvailable(stations, 2)
        assertEquals(listOf(1, 3), picker.stations.map { it.id })
        assertEquals(1, picker.selectedIndex)

        // The live station has no feeds: the first available one is selected.
        picker.setAnyAvailable(stations, 1)
        assertEquals(0, picker.selectedIndex)

        // A tab without a station changes nothing.
        assertNull(picker.getSelectedStation(5))
        assertEquals(0, picker.selectedIndex)
        // Tab 1 is within the two-item list, so it returns station 3 and moves the selection to 1.
        assertEquals(3, picker.getSelectedStation(1)!!.id)
        assertEquals(1, picker.selectedIndex)

        // When no station passes the filter the list is empty and the selection is -1, even though
        // position 0 was asked for.
        picker.setAnyAvailable(listOf(station(2, feeds = false)), 0)
        assertEquals(-1, picker.selectedIndex)
    }

    @Test
    fun onDemandPickerOffersEveryStation() {
        val picker = StreamPickerAdapter.getOnDemandInstance()
        // The on-demand picker lists station 1 even without feeds, and getStationIndexById gives
        // the list position, or -1 for an id not in the list.
        picker.setAnyAvailable(listOf(station(1, feeds = false), station(2, feeds = true)), 1)
        assertEquals(2, picker.count)
        assertEquals(1, picker.getStationIndexById(2))
        assertEquals(-1, picker.getStationIndexById(9))
    }
}
