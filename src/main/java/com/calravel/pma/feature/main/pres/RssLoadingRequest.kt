package com.calravel.pma.feature.main.pres

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout

/**
 * A river-styled RSS layout whose feed is still to be loaded in place of its loading entry.
 */
data class RssLoadingRequest(
    val station: Station,
    val stationLayout: StationLayout
)
