package com.calravel.pma.feature.main.interactor

import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.service.StationsCacheService

/**
 * A station's on-demand programs (the last 30 days of each) and their orders: by title (ALL),
 * as the station back-end ranks them (POPULAR), or by the newest episode (RECENT).
 */
class OnDemandFragmentModel(private val stationsCacheService: StationsCacheService) {

    enum class SortMethod { ALL, POPULAR, RECENT }

    fun loadPrograms(station: Station): List<Program> =
        stationsCacheService.getIndividualOnDemandPrograms(station.id, true)

    fun sort(programs: List<Program>, sortMethod: SortMethod): List<Program> = when (sortMethod) {
        SortMethod.ALL -> programs.sortedBy { it.title.orEmpty().lowercase() }
        SortMethod.POPULAR -> programs
        SortMethod.RECENT -> programs.sortedByDescending { program ->
            program.segments.orEmpty().mapNotNull { it.airDate }.maxOrNull()
        }
    }
}
