/*
 * Decides where a station layout shows its see-more link: hasSeeMore gates on layout properties,
 * and the position comes once from a string resource matched against SeeMorePosition names.
 */
package com.calravel.pma.feature.main.logic

import com.calravel.App
import com.calravel.R
import com.calravel.pma.common.rbm.data.getDisplayFeatures
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.StationLayout

object ClickFeedTitleToShowMoreUseCase {
    private enum class SeeMorePosition() {
        SectionHeader,
        BelowLeft
    }

    /**
     * Resolved lazily on first use without synchronization; an unrecognised resource value yields
     * null, so neither hasMoreToShow function returns true.
     */
    private val seeMorePosition by lazy(LazyThreadSafetyMode.NONE) {
        with(checkNotNull(App.ctx())) {
            val seeMorePositionValue =
                resources.getString(R.string.stationLayoutFullContentMessageLocation)
            try {
                SeeMorePosition.valueOf(seeMorePositionValue)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    /**
     * True only for RSS layouts that fit width, have a positive vertical count and lack
     * HideFullContentMessage.
     */
    val StationLayout.hasSeeMore
        get() = !getDisplayFeatures(this).contains(DisplayFeature.HideFullContentMessage)
                && layoutType == "RSS"
                && isFitWidth
                && verticalCount > 0

    fun StationLayout.hasMoreToShowInTitle(actuallyHasMore: Boolean): Boolean {
        return actuallyHasMore && hasSeeMore && (seeMorePosition == SeeMorePosition.SectionHeader)
    }

    fun StationLayout.hasMoreToShowBelowLeft(actuallyHasMore: Boolean): Boolean {
        return actuallyHasMore && hasSeeMore && (seeMorePosition == SeeMorePosition.BelowLeft)
    }
}
