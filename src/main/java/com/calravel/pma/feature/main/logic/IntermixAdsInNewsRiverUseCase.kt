/*
 * Mixes underwriting ad placeholders into a segment list: when the layout sets a non-zero initial
 * offset and the station has a banner iterator, an endless sequence of Underwriting layouts is
 * interleaved with the segments.
 */
package com.calravel.pma.feature.main.logic

import com.calravel.common.collect.collectToList
import com.calravel.common.collect.intermix
import com.calravel.component.UnderwritingManagerHelper
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout

internal object IntermixAdsInNewsRiverUseCase {

    internal operator fun invoke(
        station: Station,
        stationLayout: StationLayout,
        segments: List<SegmentShortInfo>,
    ): List<Any> {
        val frequency = stationLayout.underwritingAdFrequency ?: 0
        val initialSkipSize = stationLayout.underwritingAdInitial ?: 0
        // A missing or zero initial value, or no banner source, returns the segments unchanged.
        if (initialSkipSize == 0 || UnderwritingManagerHelper.bannerIterator(station) == null) {
            return segments
        }

        // Each element is a fresh StationLayout copying the header title and underwriting id; the
        // sequence never ends.
        val underwritingIds = generateSequence {
            StationLayout().apply {
                headerTitle = stationLayout.headerTitle
                layoutType = "Underwriting"
                underwritingId = stationLayout.underwritingId
            }
        }


        return intermix(
            a = segments.iterator(),
            b = underwritingIds.iterator(),
            initialSkipSize = initialSkipSize - 1,
            frequency = frequency.takeIf { it > 0 } ?: -1, // a missing or non-positive frequency is passed as -1
        ).collectToList()
    }
}
