package com.calravel.pma.feature.main.view

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.data.getDisplayFeatures
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle

/**
 * How a news river item is drawn: a wide picture above the text, a thumbnail beside it, or the
 * text alone.
 */
enum class NewsRiverItemStyle {
    LARGE_IMAGE,
    THUMBNAIL,
    TEXT_ONLY
}

/**
 * No picture or HideThumbnail gives text only; a "riverlarge" layout gives the wide picture.
 */
fun evaluateNewsRiverItemStyle(stationLayout: StationLayout, segmentShortInfo: SegmentShortInfo): NewsRiverItemStyle {
    val features = getDisplayFeatures(stationLayout)
    return when {
        segmentShortInfo.imageUrl.isNullOrEmpty() -> NewsRiverItemStyle.TEXT_ONLY
        DisplayFeature.HideThumbnail in features -> NewsRiverItemStyle.TEXT_ONLY
        stationLayout.displayStyle.displayStyle.size == StationLayoutDisplayStyle.RelativeSize.RIVER_LARGE ->
            NewsRiverItemStyle.LARGE_IMAGE
        else -> NewsRiverItemStyle.THUMBNAIL
    }
}
