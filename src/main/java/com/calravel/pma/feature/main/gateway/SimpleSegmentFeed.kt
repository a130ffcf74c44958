/*
 * Data-class SegmentFeed whose equality covers the entries, criteria and features;
 * segmentShortInfos returns the shortInfos passed in.
 */
package com.calravel.pma.feature.main.gateway

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.feature.main.enitity.SegmentFeed

data class SimpleSegmentFeed(
    val shortInfos: List<SegmentShortInfo>,
    override val filterCriteria: List<String>,
    override val displayFeatures: Set<DisplayFeature>
) : SegmentFeed {
    override val segmentShortInfos: List<SegmentShortInfo>
        get() = shortInfos
}
