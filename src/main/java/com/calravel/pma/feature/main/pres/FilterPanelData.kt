package com.calravel.pma.feature.main.pres

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout

/**
 * The category chips above a news river: the unfiltered feed and its criteria.
 */
class FilterPanelData(
    val station: Station,
    val stationLayout: StationLayout,
    val feed: List<SegmentShortInfo>,
    val criteria: List<String>
) {
    var lastCheckedPosition: Int = 0
}
