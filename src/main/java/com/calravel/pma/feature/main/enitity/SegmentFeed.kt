package com.calravel.pma.feature.main.enitity

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.DisplayFeature

/**
 * A loaded feed: its entries, the filter criteria it offers and its display features.
 */
interface SegmentFeed {
    val segmentShortInfos: List<SegmentShortInfo>
    val filterCriteria: List<String>
    val displayFeatures: Set<DisplayFeature>
}
