/*
 * Builds the navigation for a station layout's "see more" action. Callers get an opaque token from
 * invoke and later pass it back to onClick. onClick turns the token's layout into a new Segment
 * with the layout's title, display settings and feed URL. It marks the Segment InNewsRiverLink and
 * wraps it in SegmentDetailsActivity arguments, so the details screen shows the RSS page.
 */
package com.calravel.pma.feature.main.presenter

import com.calravel.pma.common.rbm.entity.DisplayMethod
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.core.navigation.NavigationRequest
import com.calravel.pma.core.navigation.NavigationRequests
import com.calravel.pma.feature.main.interactor.DisplayFeatureResolver
import com.calravel.pma.feature.main.view.SegmentDetailsActivity

internal object StationLayoutRssSeeMoreViewDataProvider {

    interface OnClickToken

    operator fun invoke(stationLayout: StationLayout): OnClickToken {
        return OnClickTokenImpl(stationLayout)
    }

    fun onClick(viewToken: OnClickToken): NavigationRequest {
        // Only tokens made by invoke are OnClickTokenImpl, and any other implementation throws
        // ClassCastException here.
        return navigationSeeMore((viewToken as OnClickTokenImpl).stationLayout)
    }

    private class OnClickTokenImpl(val stationLayout: StationLayout) : OnClickToken

    internal fun navigationSeeMore(stationLayout: StationLayout): NavigationRequest {
        val segment = Segment()
        // A null header title becomes an empty title.
        segment.title = stationLayout.headerTitle ?: ""
        stationLayout.elementOverlays
        SegmentDetailsActivity.resolveDisplayStyle(segment, stationLayout)
        DisplayFeatureResolver.resolveDisplayFeatures(segment, stationLayout)
        // Set after both resolvers, so any display method they assigned is overwritten.
        segment.displayMethod = DisplayMethod.InNewsRiverLink
        segment.url = stationLayout.feedUrl

        val args = SegmentDetailsActivity.Arguments(segment)

        return NavigationRequests.intent(args.toIntent())
    }
}
