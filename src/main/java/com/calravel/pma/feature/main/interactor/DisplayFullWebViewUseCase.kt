package com.calravel.pma.feature.main.interactor

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout

/**
 * A channel with a "Full Web View" layout shows that layout's page over the whole screen, with
 * the layouts sorted before it above the page.
 */
object DisplayFullWebViewUseCase {
    const val LAYOUT_TYPE = "Full Web View"

    fun isFullWebView(stationLayout: StationLayout): Boolean = stationLayout.layoutType == LAYOUT_TYPE

    fun containsFullWebView(station: Station): Boolean = station.stationLayouts.any(::isFullWebView)
}
