/*
 * Builds SegmentFeed values backed by SimpleSegmentFeed, including an empty feed with no entries,
 * criteria or display features.
 */
package com.calravel.pma.feature.main.gateway

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.feature.main.enitity.SegmentFeed

object SegmentFeedProvider {
    /**
     * The lists are passed through as given.
     */
    fun create(
        shortInfos: List<SegmentShortInfo>,
        filterCriteria: List<String>,
        displayFeatures: Set<DisplayFeature>
    ): SegmentFeed = SimpleSegmentFeed(shortInfos, filterCriteria, displayFeatures)

    /**
     * What a feed that failed to load shows.
     */
    fun emptyFeed(): SegmentFeed = SimpleSegmentFeed(emptyList(), emptyList(), emptySet())
}
