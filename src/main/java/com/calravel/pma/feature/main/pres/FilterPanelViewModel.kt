/*
 * Re-filters the feed segment under a filter panel entry by category and splices the result into
 * the station's cached collection in the shared store. The panel's value supplies the station,
 * layout and feed. The new entries are linked to the panel entry, and the next call finds and
 * removes old ones by whether their tags contain that entry.
 */
package com.calravel.pma.feature.main.pres

import com.calravel.commons.recyclerview.lifecycle.pres.ViewEntryViewModel
import com.calravel.pma.feature.main.logic.filterByCategory
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel.Companion.linkWith
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel.Companion.riverSegmentToEntries
import com.calravel.pma.feature.main.pres.mapper.StationLayoutToEntryMapper
import javax.inject.Inject

class FilterPanelViewModel @Inject constructor(
    private val stationLayoutsViewStore: StationLayoutsViewStore
) : ViewEntryViewModel<FilterPanelData>() {
    fun filter(categoryName: String?, checkedPosition: Int) {
        val fpd = entry.value
        // Stored on the mutable panel value before the store update, so it is kept even when the
        // panel is no longer in the collection.
        fpd.lastCheckedPosition = checkedPosition

        val stationLayoutsEntryId = fpd.station.id

        stationLayoutsViewStore.updateItems(stationLayoutsEntryId) { collection ->
            val context = StationLayoutToEntryMapper(collection, fpd.station)

            val segmentFeed = fpd.feed.filterByCategory(categoryName)
            val segmentEntries = riverSegmentToEntries(context, fpd.station, fpd.stationLayout, segmentFeed)

            segmentEntries.linkWith<Any>(entry)

            // Replace the entries tagged with this panel by the freshly filtered ones, right after the panel
            val filterPanelPosition = collection.entries.indexOf(entry)
            // If the panel is absent, nothing is removed or inserted and the collection comes back
            // unchanged.
            if (filterPanelPosition != -1) {
                collection.entries.removeAll { it.tags.contains(entry) }
                // The index is read before removal, so it stays valid only while tagged entries
                // sit after the panel. For example, with the panel at 3 and old entries at 4 to 6,
                // the new entries start at 4.
                collection.entries.addAll(filterPanelPosition + 1, segmentEntries)
            }
            collection
        }
    }
}
