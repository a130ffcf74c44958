package com.calravel.pra.metrics.google

import com.calravel.pma.common.rbm.data.extra.VisualAdsExtra
import com.calravel.pra.metrics.ConnectedInterface

/**
 * An item opened from a live screen section.
 */
data class OpenSectionItemParams(
    val channelId: String?,
    val channelTitle: String?,
    val sectionTitle: String?,
    val contentTitle: String?,
    val collectionTitle: String?,
    val mediaType: String?
)

/**
 * An on-demand item opened (a program's episode or a video).
 */
data class OpenOnDemandItemParams(
    val channelId: String?,
    val channelTitle: String?,
    val series: String?,
    val episodeTitle: String?,
    val collectionTitle: String?,
    val mediaType: String?
) {
    var extendSession: Int? = null
    var overrideConnectedInterface: ConnectedInterface? = null
}

/**
 * An underwriting shown, clicked or skipped.
 */
data class UnderwritingOpParams(
    val channelId: String?,
    val channelTitle: String?,
    val sectionTitle: String?,
    val creativeTitle: String?,
    val creativeTag: String?,
    val placement: String?,
    val timing: String?,
    val prevSection: String?,
    val prevSectionTitle: String?
) {
    /**
     * For a visual ad, from what its extras know.
     */
    constructor(request: VisualAdsExtra?, placement: String?, position: String?) : this(
        channelId = request?.stationId?.toString(),
        channelTitle = request?.stationName,
        sectionTitle = position,
        creativeTitle = request?.campaignName,
        creativeTag = request?.creativeTag,
        placement = placement,
        timing = "Live",
        prevSection = null,
        prevSectionTitle = null
    )
}
