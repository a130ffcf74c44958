package com.calravel.pma.common.rbm.entity

/**
 * Display switches of a layout (element overlays) or of a feed item (radiobookmark:displayfeature).
 */
enum class DisplayFeature {
    DisplayDescription,
    DisplayThumbnail,
    FilterPanel,
    FilterPanelHideAll,
    HideFullContentMessage,
    HideNewsRiverDescription,
    HideThumbnail,
    HideWebLink,
    NewsRiverAddDate,
    NewsRiverAddDateTime,
    NewsRiverHeader;

    companion object {
        @JvmStatic
        fun valueOfOrNull(value: String?): DisplayFeature? = entries.firstOrNull { it.name == value?.trim() }
    }
}
