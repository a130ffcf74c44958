/*
 * Each row kind is a view type, and its equality decides which rows share a kind. A data object is
 * one kind, while a data class gives one kind for each distinct set of field values. The in
 * variance lets a view type for a wider value stand where one for a narrower value is expected.
 */
package com.calravel.pma.feature.main.pres

import com.calravel.commons.recyclerview.lifecycle.pres.ViewType
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.feature.main.presenter.StationLayoutTitleViewDataProvider
import com.calravel.pma.feature.main.view.NewsRiverItemStyle

/**
 * The kinds of rows of a station's live screen, T being the value a row shows. Equal view types
 * share one row kind in a view collection.
 */
sealed class LiveItemViewType<in T> : ViewType<T> {
    /**
     * The station is part of equality, so title rows of different stations are different kinds.
     */
    data class TITLE(val station: Station) : LiveItemViewType<StationLayoutTitleViewDataProvider.ViewData>()
    data object RSS_SEE_MORE : LiveItemViewType<StationLayout>()
    data object FilterPanel : LiveItemViewType<FilterPanelData>()
    data class FAVORITE(val station: Station) : LiveItemViewType<StationLayout>()
    data class HTML(val station: Station) : LiveItemViewType<StationLayout>()
    data object SCHEDULE : LiveItemViewType<StationLayout>()
    data class PBS_SCHEDULE_V2(val station: Station) : LiveItemViewType<StationLayout>()
    data object RSS : LiveItemViewType<StationLayout>()
    data object RssLoading : LiveItemViewType<RssLoadingRequest>()
    data class PLAYLIST_SMALL(val station: Station) : LiveItemViewType<StationLayout>()
    data class PLAYLIST_MEDIUM(val station: Station) : LiveItemViewType<StationLayout>()
    data class PLAYLIST_LARGE(val station: Station) : LiveItemViewType<StationLayout>()
    data class PLAYLIST_CENTERED(val station: Station) : LiveItemViewType<StationLayout>()
    /**
     * The underwriting, null included, is part of equality along with the station.
     */
    data class UnderwritingBanner(
        val station: Station,
        val underwriting: Underwriting?
    ) : LiveItemViewType<UnderwritingBannerViewData>()
    /**
     * Each pair of style and layout is its own kind, so two river layouts never share a kind.
     */
    data class NewsRiver(
        val newsRiverItemStyle: NewsRiverItemStyle,
        val stationLayout: StationLayout
    ) : LiveItemViewType<SegmentShortInfo>()
    /**
     * Each pair of width and height is its own kind.
     */
    data class NewsRiverImageAd(val width: Int, val height: Int) : LiveItemViewType<VisualAd>()
}
