package com.calravel.pma.feature.main.view.live

import com.calravel.App
import com.calravel.async.AsyncExtra
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.logic.FeedConfiguration
import com.calravel.pma.feature.main.logic.IntermixTileAdsUseCase

/**
 * The state of an RSS grid entry, kept with the entry across holders: its feed, loaded once in the
 * background with the tile ads the layout asks for, the selected filter and the scroll position.
 */
class RssGridState(
    val station: Station,
    val stationLayout: StationLayout
) : AsyncExtra<FeedConfiguration, RssGridState, RssHolder>() {
    var filterPos: Int = 0
    var position: Int = 0
    var scrollDx: Int = 0

    val data: FeedConfiguration?
        get() = getData()

    override fun performRequest(): FeedConfiguration {
        val feed = App.ctx()!!.model().loadSegments(station, stationLayout)
        return IntermixTileAdsUseCase(feed, station, stationLayout)
    }
}
