/*
 * Merges a station layout's display features into a segment's own, in place.
 */
package com.calravel.pma.feature.main.interactor

import com.calravel.pma.common.rbm.data.getDisplayFeatures
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.StationLayout

object DisplayFeatureResolver {
    /**
     * Adds the layout's display features to the segment's own.
     */
    fun resolveDisplayFeatures(segment: Segment, stationLayout: StationLayout) {
        // The segment's features come first, then the layout's, each only once; a null set counts
        // as empty.
        segment.displayFeatures = LinkedHashSet(segment.displayFeatures.orEmpty()) + getDisplayFeatures(stationLayout)
    }
}
