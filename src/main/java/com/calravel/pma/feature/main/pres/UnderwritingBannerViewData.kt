/*
 * Pairs a layout with the ad placement that its underwriting banner reports to analytics.
 */
package com.calravel.pma.feature.main.pres

import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.logic.AdPlacementMetrics

class UnderwritingBannerViewData(
    val stationLayout: StationLayout,
    val adPlacementMetrics: AdPlacementMetrics
)
