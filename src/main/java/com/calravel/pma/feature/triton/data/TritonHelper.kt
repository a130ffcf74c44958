package com.calravel.pma.feature.triton.data

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.feature.triton.entity.SidebandMetadata

object TritonHelper {
    /**
     * Address of Triton's provisioning service; system property calravel.triton.baseUrl replaces it
     * (runs and tests point it at this machine).
     */
    @JvmStatic
    var provisioningBaseUrl: String = System.getProperty("calravel.triton.baseUrl") ?: "https://playerservices.streamtheworld.com"

    /**
     * A skippable full-screen preroll showing the ad's HTML for the cue's duration; null for blank
     * HTML.
     */
    @JvmStatic
    fun createUnderwriting(sbm: SidebandMetadata, html: String, station: Station): Underwriting? {
        if (html.isBlank()) return null
        return Underwriting().apply {
            underwritingId = sbm.parameters?.ad_id.orEmpty()
            campaignName = station.name.orEmpty()
            allowSkip = true
            displayDuration = ((sbm.parameters?.cue_time_duration ?: 0L) / 1000L).toInt()
            visualAds = listOf(VisualAd().apply {
                style = VisualAd.STYLE_FULL_MEDIUM
                rawHtml = html
            })
        }
    }
}
