package com.calravel.pma.common.rbm.data.extra

import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Underwriting

/**
 * Links loaded entities to the station they belong to, for what is reported about them later.
 */
object ExtrasService {

    @JvmStatic
    fun setupParentInfo(stations: Collection<Station>) {
        stations.forEach { setupParentInfo(it) }
    }

    @JvmStatic
    fun setupParentInfo(station: Station) {
        station.underwritings.forEach { it.extras.fill(station) }
    }

    @JvmStatic
    fun setupParentInfo(parentStation: Station, segment: Segment) {
        segment.parentStationId = parentStation.id
    }

    /**
     * An AdsWizz underwriting: its full-screen ads carry the large-visual zone, its banners the
     * leaderboard zone.
     */
    @JvmStatic
    fun setupAdsWizzAllInfo(
        station: Station,
        underwriting: Underwriting,
        contextId: String?,
        zoneIdLargeVisual: Int,
        zoneIdLeaderboard: Int
    ) {
        underwriting.extras.fill(station)
        underwriting.extras.adsWizzContextId = contextId
        underwriting.visualAds.forEach {
            it.extras().creativeTag = (if (it.isFull) zoneIdLargeVisual else zoneIdLeaderboard).toString()
        }
    }
}
