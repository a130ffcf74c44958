/*
 * Holds one MutableLiveData of view collection per station id, plus timestamp and scroll maps
 * keyed by id, all in insertion order. Readers get the LiveData through contentLiveData. Writers
 * pass updateItems a block that transforms a mutable form of the current collection.
 */
package com.calravel.pma.feature.main.pres

import androidx.lifecycle.MutableLiveData
import com.calravel.commons.recyclerview.lifecycle.pres.MutableViewCollection
import com.calravel.commons.recyclerview.lifecycle.pres.ViewCollection
import com.calravel.commons.recyclerview.lifecycle.pres.orEmpty

class StationLayoutsViewStore {
    private val contentCache: MutableMap<Int, MutableLiveData<ViewCollection<LiveItemViewType<*>>>> = LinkedHashMap()
    val timestamps: MutableMap<Int, Long> = LinkedHashMap()
    val scrollPos: MutableMap<Int, Int> = LinkedHashMap()

    fun contentLiveData(stationId: Int): MutableLiveData<ViewCollection<LiveItemViewType<*>>> {
        return contentCache.getOrPut(stationId) { MutableLiveData() }
    }

    fun updateItems(
            stationLayoutsEntryId: Int,
            block: (MutableViewCollection<LiveItemViewType<*>>) -> ViewCollection<LiveItemViewType<*>>
    ) {
        // Keeps an existing LiveData instance, so observers obtained from contentLiveData see the
        // new value. An unknown id starts from an empty collection and gets a new LiveData.
        contentCache.compute(stationLayoutsEntryId) { _, old ->
            val newCollection = block(old?.value.orEmpty().toMutable())

            val result: MutableLiveData<ViewCollection<LiveItemViewType<*>>> = old ?: MutableLiveData()
            // Setting value requires the main thread under LiveData's rules, so updateItems must
            // be called there.
            result.value = newCollection
            result
        }
    }
}
