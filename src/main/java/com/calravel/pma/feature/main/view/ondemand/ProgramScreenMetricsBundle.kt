package com.calravel.pma.feature.main.view.ondemand

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calravel.pma.common.rbm.entity.Station

/**
 * The station a program screen was opened from, for its metrics; it travels as an intent extra.
 */
class ProgramScreenMetricsBundle(val bundle: Bundle) {
    val stationId: Int get() = bundle.getInt(STATION_ID)
    val stationName: String get() = bundle.getString(STATION_NAME).orEmpty()

    companion object {
        private const val STATION_ID = "stationId"
        private const val STATION_NAME = "stationName"

        fun from(station: Station) = ProgramScreenMetricsBundle(bundleOf(STATION_ID to station.id, STATION_NAME to station.name))
    }
}
