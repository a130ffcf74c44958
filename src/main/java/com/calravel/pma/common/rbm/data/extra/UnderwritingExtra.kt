package com.calravel.pma.common.rbm.data.extra

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Underwriting

/**
 * What analytics report about an underwriting besides its own fields: the station that shows it.
 */
class UnderwritingExtra(private val underwriting: Underwriting) {
    var stationId: Int? = null
    var stationName: String? = null
    var adsWizzContextId: String? = null

    /**
     * Also fills the extras of the underwriting's visual ads.
     */
    fun fill(station: Station) {
        stationId = station.id
        stationName = station.name
        underwriting.visualAds.forEach { it.extras().fill(station, underwriting) }
    }
}
