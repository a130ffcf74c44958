package com.calravel.pma.feature.main.view

import com.calravel.pma.common.rbm.entity.Station

/**
 * Shows the available ones of [stations], selecting the one at [index] of [stations] when it is
 * available, else the first (-1 when none is).
 */
fun StreamPickerAdapter.setAnyAvailable(stations: List<Station>, index: Int) {
    val availableStations = stations.filter(::isAvailable)
    this.stations = availableStations
    val wanted = stations.getOrNull(index)?.takeIf(::isAvailable)
    selectedIndex = if (wanted != null) availableStations.indexOf(wanted) else if (availableStations.isEmpty()) -1 else 0
}

/** Selects the station at [position]; null, and no change, when there is none. */
fun StreamPickerAdapter.getSelectedStation(position: Int): Station? =
    stations.getOrNull(position)?.also { selectedIndex = position }
