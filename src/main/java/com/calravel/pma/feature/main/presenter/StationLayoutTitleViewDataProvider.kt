package com.calravel.pma.feature.main.presenter

import com.calravel.pma.common.rbm.entity.StationLayout

/**
 * The title row above a layout. hasMore is set where the feed has more items than the layout
 * shows and its "see more" link goes into the title.
 */
object StationLayoutTitleViewDataProvider {

    class ViewData(
        val stationLayout: StationLayout,
        val title: String,
        val hasMore: Boolean
    )

    operator fun invoke(stationLayout: StationLayout, actuallyHasMore: Boolean): ViewData =
        ViewData(stationLayout, stationLayout.headerTitle.orEmpty(), actuallyHasMore)

    /**
     * A layout with a header title gets a title row.
     */
    fun isEligibleToBeShown(stationLayout: StationLayout): Boolean = !stationLayout.headerTitle.isNullOrBlank()
}
