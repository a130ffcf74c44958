package com.calravel.pma.feature.player.data

import com.calravel.dao.AndroidPullStationDao
import com.calravel.pma.StationService
import com.calravel.rbm.api.OnDemandOverview
import com.calravel.rbm.api.RbmWebApi
import java.util.Calendar
import java.util.Date

/**
 * Loads what the media browser offers on demand: for each station of the group, its programs with
 * the segments of the last [DAYS] days; stations and programs without segments are left out.
 * Blocks the calling thread.
 */
class OnDemandDataLoader(
    private val stationService: StationService,
    @Suppress("UNUSED_PARAMETER") rbmWebApi: RbmWebApi,
    private val stationDao: AndroidPullStationDao = AndroidPullStationDao(),
) {
    fun load(): OnDemandData {
        val end = Date()
        val start = Calendar.getInstance().apply { time = end; add(Calendar.DAY_OF_MONTH, -DAYS) }.time
        val data = LinkedHashMap<Int?, Pair<com.calravel.pma.common.rbm.entity.Station, OnDemandOverview>>()
        for (station in stationService.getStationGroup().blockingGet().stations) {
            val programs = stationDao
                .getIndividualOnDemandPrograms(station.id, start, end, StationService.MEDIA_TYPES_DEFAULT, true)
                .filter { it.segments.isNotEmpty() }
            if (programs.isNotEmpty()) data[station.id] = station to OnDemandOverview(programs)
        }
        return OnDemandData(data)
    }

    companion object {
        const val DAYS = 30
    }
}

internal fun onDemandDataSupplier(loader: OnDemandDataLoader): OnDemandData = loader.load()
