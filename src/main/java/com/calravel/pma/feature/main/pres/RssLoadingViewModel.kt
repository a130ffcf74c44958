/*
 * Replaces a loading placeholder entry with the segments of the loaded feed. When the entry
 * attaches, the full feed is loaded on the IO dispatcher inside the view model scope. The
 * station's collection in the shared store is then updated back on the launching context, which
 * swaps the placeholder for the built entries at the same position.
 */
package com.calravel.pma.feature.main.pres

import androidx.lifecycle.viewModelScope
import com.calravel.commons.recyclerview.lifecycle.pres.ViewEntry
import com.calravel.commons.recyclerview.lifecycle.pres.ViewEntryViewModel
import com.calravel.model.Model
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel.Companion.riverSegmentsWithFilter
import com.calravel.pma.feature.main.pres.mapper.StationLayoutToEntryMapper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RssLoadingViewModel @Inject constructor(
        private val stationLayoutsViewStore: StationLayoutsViewStore,
        private val model: Model
) : ViewEntryViewModel<RssLoadingRequest>() {
    override fun onEntryAttached(entry: ViewEntry<RssLoadingRequest>) {
        // The launched job is stored in extra, so attaching an entry that has already started
        // loading does not start a second load.
        if (entry.extra != null) {
            return
        }

        val (stationData, stationLayoutData) = entry.value

        entry.extra = viewModelScope.launch {
            val feed = withContext(Dispatchers.IO) { model.loadFullFeed(stationData, stationLayoutData) }
            val stationLayoutsEntryId = stationData.id

            stationLayoutsViewStore.updateItems(stationLayoutsEntryId) { collection ->
                val loadingEntryPosition = collection.entries.indexOf(entry)
                // If the placeholder was removed meanwhile, the loaded feed is dropped and the
                // collection is returned as it is.
                if (loadingEntryPosition == -1) {
                    return@updateItems collection
                }

                val context = StationLayoutToEntryMapper(collection, stationData)

                val entries = riverSegmentsWithFilter(context, stationData, stationLayoutData, feed)

                // Entries are inserted at the placeholder's former index. For example, a
                // placeholder at 2 puts the first new entry at 2.
                collection.entries.remove(entry)
                collection.entries.addAll(loadingEntryPosition, entries)
                collection
            }
        }
    }
}
