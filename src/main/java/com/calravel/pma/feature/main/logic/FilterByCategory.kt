package com.calravel.pma.feature.main.logic

import com.calravel.pma.common.rbm.data.SegmentShortInfo

const val ALL_CATEGORIES = "All"

/**
 * The items of the given category; null or "All" keeps every item.
 */
fun List<SegmentShortInfo>.filterByCategory(category: String?): List<SegmentShortInfo> {
    if (category == null || category == ALL_CATEGORIES) {
        return this
    }
    return filter { it.category == category || category in it.categories }
}
