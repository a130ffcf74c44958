/*
 * Builds the grid fragment from a station. It uses the station's first grid-schedule layout,
 * taking that layout's schedule key as the call sign and its first parsed channel id. It throws
 * IllegalArgumentException when the layout or the key is missing.
 */
@file:JvmName("PbsScheduleGridStationFragmentKt")

package com.calravel.pma.feature.pbs.tvss.ui.grid

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout

fun PbsScheduleGridStationFragment(station: Station): PbsScheduleGridStationFragment {
    val gridLayout = station.findGridSchedule() ?: throw IllegalArgumentException("Station should have grid schedule layout")

    val callSign = gridLayout.pbsScheduleKey
        ?: throw IllegalArgumentException("PBS Schedule call sign (pbs-channel-ids) is not set")
    val channelId = gridLayout.firstParsedPbsChannelId

    return PbsScheduleGridStationFragment.newInstance(
        callSign,
        channelId,
        station.id,
        station
    )
}

/**
 * Returns null when no layout is a grid schedule.
 */
private fun Station.findGridSchedule(): StationLayout? {
    return stationLayouts.firstOrNull { it.isGridSchedule }
}
