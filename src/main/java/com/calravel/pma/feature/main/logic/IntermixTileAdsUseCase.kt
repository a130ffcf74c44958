/*
 * Builds a FeedConfiguration that places underwriting ads among the feed's segments. The invoke
 * method reads the layout's initial ad position and frequency, and gathers weighted ads through
 * the two getVisualAds overloads. It then does one of three things: it leaves the feed without
 * ads, it hands a shuffled TileAdConfig to an infinitely scrolling feed, or it splices the ads
 * straight into a new SimpleSegmentFeed. For each underwriting, one ad is picked first by aspect
 * ratio and then by width.
 */
package com.calravel.pma.feature.main.logic

import com.google.common.collect.Ordering
import com.calravel.common.collect.collectToList
import com.calravel.common.collect.intermix
import com.calravel.common.math.weightedUniformDistribution
import com.calravel.commons.collect.CollectionUtils
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.pma.feature.main.gateway.SimpleSegmentFeed

object IntermixTileAdsUseCase {
    internal operator fun invoke(segmentFeed: SegmentFeed, station: Station?, stationLayout: StationLayout): FeedConfiguration {
        // A missing frequency or initial position counts as 0, and an initial position of 0 turns
        // ads off below.
        val freq = stationLayout.underwritingAdFrequency ?: 0
        val init = stationLayout.underwritingAdInitial ?: 0

        val visualAds = getVisualAds(station, stationLayout)

        val shouldInfiniteScroll = shouldHaveInfiniteScroll(stationLayout)
        if (init == 0) {
            return FeedConfiguration(segmentFeed, shouldInfiniteScroll, null)
        }

        if (visualAds.isEmpty()) {
            return FeedConfiguration(segmentFeed, shouldInfiniteScroll,  null)
        }

        if (shouldInfiniteScroll) {
            // When the period is null (frequency 0 and an empty feed), no TileAdConfig is built,
            // but infinite scroll stays on.
            val adPeriod = adPeriodForInfinite(freq, segmentFeed)
            val config = adPeriod?.let {
                // The value init - 1 turns the one-based initial position into a count of segments
                // to skip, so an initial position of 3 skips 2 segments.
                TileAdConfig(init - 1, it, visualAds.shuffled())
            }

            return FeedConfiguration(segmentFeed, true,  config)
        } else {
            val distribution = visualAds.weightedUniformDistribution(false)

            // A frequency of 0 or less is passed to intermix as period -1.
            return FeedConfiguration(SimpleSegmentFeed(
                shortInfos = segmentFeed.segmentShortInfos.iterator().intermix(
                    adProbability = distribution,
                    skip = init - 1,
                    period = if (freq > 0) freq else -1
                ).collectToList(),
                filterCriteria = segmentFeed.filterCriteria,
                displayFeatures = segmentFeed.displayFeatures
            ), false, null)
        }
    }

    /**
     * Returns the chosen ads, keyed as SegmentShortInfo, with their weights, or an empty map when
     * there is no station. A positive underwritingId on the layout limits the result to that
     * underwriting's first ad at weight 1.0. Otherwise, each station underwriting with a positive
     * frequency adds its first ad, weighted by that frequency, and a missing frequency counts as
     * 50. If two underwritings yield the same ad, they collapse into one entry holding the later
     * weight.
     */
    private fun getVisualAds(station: Station?, stationLayout: StationLayout): Map<SegmentShortInfo, Double> {
        station ?: return emptyMap()
        val result = mutableMapOf<VisualAd, Double>()
        val preferredUwId = stationLayout.underwritingId ?: 0
        if (preferredUwId > 0) {
            station.findUnderwritingById(preferredUwId)?.let { getVisualAds(
                stationLayout,
                it
            )}?.firstOrNull()?.let { ad ->
                result[ad] = 1.0
            }
        } else {
            for (underwriting in station.underwritings) {
                val freq = underwriting.frequency ?: 50
                if (freq > 0) {
                    val ad = getVisualAds(stationLayout, underwriting).firstOrNull()
                    if (ad != null) {
                        result[ad] = freq.toDouble()
                    }
                }
            }
        }

        return result.mapKeys { it.key.toSegmentShortInfo() }
    }

    /**
     * The preferred width depends on the ratio. For 16x9 it is 533, so a 500-wide thumbnail
     * (distance 33) beats a 600-wide one (distance 67). Ratios without their own case fall back to
     * 300.
     */
    private fun getVisualAds(
        stationLayout: StationLayout,
        underwriting: Underwriting
    ): Collection<VisualAd> {
        val style = StationLayoutDisplayStyle.parse(stationLayout.displayStyle.value)
        val boundAspectRatio = style.aspectRatio
        // Thumbnails closest to the layout's aspect ratio, then those closest to the preferred width
        return boundAspectRatio.closestBucketByProj(underwriting.findVisualAdsByStyle("RSSThumbnail"))
            { e -> StationLayoutDisplayStyle.AspectRatio.ratio(e.width, e.height) }
            .let { ads ->
                val prefferedBannerWidth = when (boundAspectRatio) {
                    StationLayoutDisplayStyle.AspectRatio.RECT -> 600
                    StationLayoutDisplayStyle.AspectRatio.RATIO_4x3 -> 400
                    StationLayoutDisplayStyle.AspectRatio.RATIO_16x9 -> 533
                    else -> 300
                }
                CollectionUtils.findClosest(prefferedBannerWidth, ads,
                { reference, aa ->
                    Math.abs(reference - aa.width)
                }, Ordering.natural())
            }

    }

    /**
     * Uses the layout frequency when it is positive and otherwise the feed's segment count, so 12
     * segments with frequency 0 give one ad every 12 segments. It returns null when both are zero.
     */
    fun adPeriodForInfinite(adPeriod: Int, segmentFeed: SegmentFeed): Int? = when {
        adPeriod > 0 -> adPeriod
        segmentFeed.segmentShortInfos.size > 0 -> segmentFeed.segmentShortInfos.size
        else -> null
    }
}
