package com.calravel.pma.common.rbm.data.extra

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd

/**
 * What analytics report about a visual ad: its station, its campaign and its creative tag (the
 * ad's style, or the AdsWizz zone that served it).
 */
class VisualAdsExtra(private val visualAd: VisualAd) {
    var stationId: Int? = null
    var stationName: String? = null
    var campaignName: String? = null
    var creativeTag: String? = visualAd.style

    fun fill(station: Station, underwriting: Underwriting) {
        stationId = station.id
        stationName = station.name
        campaignName = underwriting.campaignName
    }
}
