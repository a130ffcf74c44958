package com.calravel.pma.feature.main.logic

import com.calravel.pma.feature.main.enitity.SegmentFeed

/**
 * A feed as an RSS grid shows it: its items, whether the grid scrolls on forever, and the tile ads
 * to mix in while it does (null: none, or they are in the feed already).
 */
class FeedConfiguration(
    val segmentFeed: SegmentFeed,
    val shouldInfiniteScroll: Boolean,
    val tileAdConfig: TileAdConfig?
)
