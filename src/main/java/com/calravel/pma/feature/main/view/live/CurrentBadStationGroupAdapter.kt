/*
 * Gives each station of a group on the live screen its own page. getStationViewType sorts a
 * station into a schedule grid, a full web view, or its station layouts. createFragment builds the
 * matching fragment from the same result, so the two always agree. count and getStation read the
 * group's stations by index.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import androidx.fragment.app.Fragment
import com.calravel.model.entity.StationGroup
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel
import com.calravel.pma.feature.pbs.tvss.ui.grid.PbsScheduleGridStationFragment

/**
 * The page of each channel of the group on the live screen: a PBS schedule grid, a full web page,
 * or the channel's station layouts (news river channels included).
 */
class CurrentBadStationGroupAdapter(
    val context: Context,
    private val stationGroup: StationGroup
) {
    enum class StationViewType {
        SINGLE_STATION_LAYOUTS,
        SINGLE_FULL_WEB_VIEW,
        SINGLE_PBS_SCHEDULE_GRID
    }

    val count: Int
        get() = stationGroup.stations.size

    fun getStation(index: Int): Station = stationGroup.stations[index]

    fun getStationViewType(index: Int): StationViewType {
        val station = getStation(index)
        // The checks run in order, so a station that has both a schedule grid and a full web view
        // gets the grid.
        return when {
            LiveFragmentViewModel.containsGridSchedule(station) -> StationViewType.SINGLE_PBS_SCHEDULE_GRID
            DisplayFullWebViewUseCase.containsFullWebView(station) -> StationViewType.SINGLE_FULL_WEB_VIEW
            else -> StationViewType.SINGLE_STATION_LAYOUTS
        }
    }

    fun createFragment(index: Int): Fragment {
        val station = getStation(index)
        return when (getStationViewType(index)) {
            StationViewType.SINGLE_PBS_SCHEDULE_GRID -> PbsScheduleGridStationFragment(station)
            // The web page fragment receives only the station id, while the other two fragments
            // receive the station itself.
            StationViewType.SINGLE_FULL_WEB_VIEW -> FullWebViewPageFragment.newInstance(station.id)
            StationViewType.SINGLE_STATION_LAYOUTS -> StationLayoutsFragment.newInstance(station)
        }
    }
}
