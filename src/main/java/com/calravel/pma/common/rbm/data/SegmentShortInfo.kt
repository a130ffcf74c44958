package com.calravel.pma.common.rbm.data

import java.time.ZonedDateTime
import java.util.Date

/**
 * What a list shows of a segment. A feed's full segments stay in the model's cache under
 * internalId (0 for entries that are not cached, such as ads).
 */
open class SegmentShortInfo(
    val internalId: Long,
    val title: String?,
    val imageUrl: String?,
    val hasAudio: Boolean,
    val hasVideo: Boolean,
    val categories: Set<String>,
    val category: String?,
    val isSelected: Boolean,
    val summary: String?,
    val startDate: ZonedDateTime?,
    val endDate: ZonedDateTime?,
    val airDate: Date?,
    val dateText: String? = null
) {
    companion object {
        fun copy(info: SegmentShortInfo, dateText: String?): SegmentShortInfo = SegmentShortInfo(
            info.internalId, info.title, info.imageUrl, info.hasAudio, info.hasVideo, info.categories,
            info.category, info.isSelected, info.summary, info.startDate, info.endDate, info.airDate, dateText
        )
    }
}
