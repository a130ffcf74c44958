package com.calravel.pma.core.navigation

import android.content.Context
import com.calravel.App
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.DisplayMethod
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.view.SegmentDetailsActivity

/**
 * Opens the segment of a list entry of [stationLayout].
 */
fun handleSegmentClick(context: Context, stationLayout: StationLayout, info: SegmentShortInfo) =
    handleSegmentClick(context, stationLayout, (context.applicationContext as App).model().getSegment(info), null)

/**
 * Opens [segment] as its display method says: its link in the browser or in the app, else its
 * details screen (the article, or the feed it links to as a news river), titled after the list it
 * was picked from ([stationLayout]'s header, else [station]'s name).
 */
fun handleSegmentClick(context: Context, stationLayout: StationLayout?, segment: Segment, station: Station?) {
    val request = when (segment.displayMethod) {
        DisplayMethod.InBrowserLink -> NavigationDatasource.inBrowserLinkNavigation(segment.url)
        DisplayMethod.InAppLink -> NavigationDatasource.inAppLinkNavigation(segment.url, segment.title)
        else -> {
            stationLayout?.let { SegmentDetailsActivity.resolveDisplayStyle(segment, it) }
            val arguments = SegmentDetailsActivity.Arguments(
                segment,
                parentName = stationLayout?.headerTitle ?: station?.name,
                useHtmlTemplate = true
            )
            NavigationRequests.intent(arguments.toIntent())
        }
    }
    request?.let { performNavigation(context, it) }
}
