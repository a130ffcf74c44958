/*
 * Turns a station's layout descriptions into the list of view entries that a live recycler view
 * renders. convert walks the layouts in order. For each layout it may emit a title entry, followed
 * by one entry chosen by the layout's type and display style. Each entry is built by registering a
 * view type with the shared view collection and then invoking the resulting template with the
 * data. The fixed templates are registered lazily on first use. Other public helpers build title,
 * see-more, filter panel, news-river segment and ad entries for callers that assemble entries
 * themselves.
 */
package com.calravel.pma.feature.main.pres.mapper

import android.util.Log
import com.calravel.App
import com.calravel.commons.recyclerview.lifecycle.pres.MutableViewCollection
import com.calravel.commons.recyclerview.lifecycle.pres.ViewEntry
import com.calravel.commons.recyclerview.lifecycle.pres.ViewType
import com.calravel.model.StationLayouts
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.pma.feature.main.logic.AdPlacementMetrics
import com.calravel.pma.feature.main.pres.FilterPanelData
import com.calravel.pma.feature.main.pres.isRssButRiverDisplayStyle
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.main.pres.RssLoadingRequest
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel
import com.calravel.pma.feature.main.pres.UnderwritingBannerViewData
import com.calravel.pma.feature.main.presenter.StationLayoutTitleViewDataProvider
import com.calravel.pma.feature.main.view.evaluateNewsRiverItemStyle
import com.calravel.pma.feature.main.view.live.RssGridState

/**
 * station is the fixed station used by every view type and data object that needs one; vc is the
 * collection that all view types here are registered with.
 */
class StationLayoutToEntryMapper(
    internal val vc: MutableViewCollection<LiveItemViewType<*>>,
    private val station: Station
) {
    companion object {
        private const val TAG = "StationLayoutToEntryMap"
    }

    /**
     * by lazy registers each fixed template only when it is first used, then reuses that same
     * template.
     */
    private val titleTpl by lazy {
        vc.registerViewType(LiveItemViewType.TITLE(station))
    }

    private val rssSeeMoreTpl by lazy {
        vc.registerViewType(LiveItemViewType.RSS_SEE_MORE)
    }

    private val filterPanelTpl by lazy {
        vc.registerViewType(LiveItemViewType.FilterPanel)
    }

    /**
     * Keeps the order of the layouts and returns an empty list when there are none; any layout
     * with an unknown type throws and aborts the whole conversion.
     */
    fun convert(
        layouts: List<StationLayout>,
        forUseInStaticLayout: Boolean
    ) = mutableListOf<ViewEntry<*>>().also {
        for (l in layouts) {
            it.addAll(l.toEntries(forUseInStaticLayout))
        }
    }

    fun StationLayout.toEntries(forUseInStaticLayout: Boolean): List<ViewEntry<*>> {
        val titleEntry = titleEntryOrNull()
        val layoutEntry = createEntry(this, forUseInStaticLayout)
        // The title, when present, comes before its layout's entry; filterNotNull drops an
        // ineligible title.
        return listOf(titleEntry, layoutEntry).filterNotNull()
    }

    fun StationLayout.titleEntryOrNull(): ViewEntry<StationLayoutTitleViewDataProvider.ViewData>? {
        return if (StationLayoutTitleViewDataProvider.isEligibleToBeShown(this)) {
            title(this, false)
        } else null
    }

    /**
     * with(StationLayoutsViewModel) brings linkWith into scope so that the title entry is linked
     * to its layout.
     */
    fun title(stationLayout: StationLayout, actuallyHasMore: Boolean) = with(StationLayoutsViewModel) {
        titleTpl { StationLayoutTitleViewDataProvider(stationLayout, actuallyHasMore) }.linkWith<StationLayoutTitleViewDataProvider.ViewData>(
        stationLayout
    ) }

    fun showMore(stationLayout: StationLayout) = rssSeeMoreTpl { stationLayout }

    fun filterPanel(
        stationLayout: StationLayout,
        feed: SegmentFeed,
        resolvedCriteria: List<String>
    ) = filterPanelTpl { FilterPanelData(station, stationLayout, feed.segmentShortInfos, resolvedCriteria) }

    //type & data

    fun newsRiverBannerAd(stationLayout: StationLayout, position: Int) = underwritingBannerViewEntry(
        station,
        stationLayout,
        adSpacePosition = position + 1
    )

    fun newsRiverImageAd(visualAd: VisualAd) = LiveItemViewType.NewsRiverImageAd(
        visualAd.width, visualAd.height
    ) + visualAd

    /**
     * The row style is evaluated for each segment from both the layout and the segment.
     */
    fun newsRiverSegment(
        stationLayout: StationLayout,
        segmentShortInfo: SegmentShortInfo,
    ) = LiveItemViewType.NewsRiver(
        newsRiverItemStyle = evaluateNewsRiverItemStyle(stationLayout, segmentShortInfo),
        stationLayout = stationLayout,
    ) + segmentShortInfo

    private fun createEntry(
        layout: StationLayout,
        forUseInStaticLayout: Boolean
    ) = when (layout.layoutType) {
        "Favorite" -> LiveItemViewType.FAVORITE(station) + layout
        "HTML" -> LiveItemViewType.HTML(station) + layout
        "Schedule" -> LiveItemViewType.SCHEDULE + layout
        "PBS Schedule" -> LiveItemViewType.PBS_SCHEDULE_V2(station) + layout
        "RSS" -> {
            // A live RSS layout in river style and fit width gets a loading placeholder. Static
            // use, or any other RSS layout, gets the grid with its RssGridState in extra.
            if (!forUseInStaticLayout && layout.isRssButRiverDisplayStyle && layout.isFitWidth()) {
                LiveItemViewType.RssLoading + RssLoadingRequest(station, layout)
            } else {
                (LiveItemViewType.RSS + layout).also { it.extra = RssGridState(station, layout) }
            }
        }
        "News" -> (LiveItemViewType.RSS + layout).also { it.extra = RssGridState(station, layout) }
        "Playlist" -> {
            when (layout.displayStyle.value) {
                "smallPlaylist" -> LiveItemViewType.PLAYLIST_SMALL(station) + layout
                "medPlaylist" -> LiveItemViewType.PLAYLIST_MEDIUM(station) + layout
                "largePlaylist" -> LiveItemViewType.PLAYLIST_LARGE(station) + layout
                "centeredPlaylist" -> LiveItemViewType.PLAYLIST_CENTERED(station) + layout
                else -> {
                    // An unrecognized playlist style is logged and shown as a small playlist
                    // instead of failing.
                    Log.w(TAG, "Unknown Playlist display style '${layout.displayStyle.value}'")
                    LiveItemViewType.PLAYLIST_SMALL(station) + layout
                }
            }
        }
        "Underwriting" -> underwritingBannerViewEntry(station, layout)
        else -> error("Unknown layout type '${layout.layoutType}'")
    }

    /**
     * adSpacePosition is null for an Underwriting layout and position + 1 when called from
     * newsRiverBannerAd, so river position 0 is reported as 1.
     */
    private fun underwritingBannerViewEntry(
        station: Station,
        stationLayout: StationLayout,
        adSpacePosition: Int? = null
    ): ViewEntry<UnderwritingBannerViewData> {
        // Throws a NullPointerException if App.ctx() returns null.
        val underwriting = App.ctx()!!.model().getUnderwriting(station, stationLayout)
        return LiveItemViewType.UnderwritingBanner(station, underwriting) +
                UnderwritingBannerViewData(
                    stationLayout,
                    AdPlacementMetrics(
                        with(StationLayouts) { stationLayout.nameForAnalytic },
                        adSpacePosition
                    )
                )
    }

    /**
     * Lets ViewType + data register the type with vc and build an entry whose data is the given
     * value.
     */
    private operator fun <T> ViewType<in T>.plus(stationLayout: T) =
        vc.registerViewType(this).invoke { stationLayout }
}
