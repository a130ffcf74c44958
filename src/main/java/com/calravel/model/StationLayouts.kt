/*
 * Selects which station layouts to show for the device configuration and builds resized thumbnail
 * URLs for them. selectForConfiguration groups layouts by sortOrder and lets
 * GetBetterLayoutFunction choose one per group. resolveThumbnailUrl applies the layout's thumbnail
 * overlay to an image URL. Except for news-river layouts, it then passes the URL to Resizer with
 * an aspect size from the display style and screen size. It also passes a height percentage and a
 * justification, both set by where the text sits relative to the image.
 */
package com.calravel.model

import android.content.Context
import com.calravel.R
import com.calravel.pma.common.rbm.entity.DisplayStyle
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle.AspectRatio.*
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle.RelativeSize
import com.calravel.pma.core.resizer.Resizer
import com.calravel.pma.core.resizer.Resizer.Justify
import com.calravel.pma.core.resizer.Size
import com.calravel.pma.feature.main.view.getScreenSize

/**
 * [selectForConfiguration] supports following rules related to screen-orientation:
 *
 * 1. prefer any HTML layout (use scr/orientation to determine which html based on section width)
 * 2. prefer any PLAYLIST layout (use scr/orientation to determine which playlist based on exact match)
 * 3. prefer layout matching scr/orientation exactly
 * 5. prefer layout matching scr
 * 6. prefer layout matching orientation
 * 7. Original order is less preferred (original sort order)
 */
object StationLayouts {

    fun selectForConfiguration(stationLayouts: List<StationLayout>, context: Context): List<StationLayout> {
        val scr = ScreenSize.getSystemValue(context)
        val orientation = context.resources.configuration.orientation
        // groupBy keeps groups in order of first appearance, so the result holds one layout per
        // distinct sortOrder in that order; an empty input yields an empty list.
        return stationLayouts
            .groupBy { stationLayout -> stationLayout.sortOrder }
            .values
            .map(GetBetterLayoutFunction(scr, orientation))
    }

    /**
     * For example, no headerTitle, a layoutType T and sortOrder 3 give T_3.
     */
    val StationLayout.nameForAnalytic: String
        get() = headerTitle ?: "${layoutType}_$sortOrder"

    fun resolveThumbnailUrl(context: Context, stationLayout: StationLayout, url: String?): String? {
        val overlay = stationLayout.searchThumbnailOverlay()
        val resolved = overlay.resolve(url)
        // When resolving produced the overlay's own value as the image, it is not also sent as an
        // overlay.
        val overlayUrl = if (resolved == overlay.value) null else overlay.value
        return if (stationLayout.isNewsRiver) {
            resolved
        } else {
            // The layout's declared screen size takes precedence over the device's.
            val screenSize = stationLayout.getScreenSizeParsed() ?: context.getScreenSize()
            Resizer.createResizerUriOrNull(
                url = resolved,
                aspect = stationLayout.displayStyle.toResizerSize(screenSize),
                expectedHeightPercentage = context.resizerHeightCheck(stationLayout),
                justify = stationLayout.resizerJustify(),
                overlay = overlayUrl
            )
        }
    }

    private fun DisplayStyle.toResizerSize(screenSize: ScreenSize): Size =
        when (displayStyle.aspectRatio) {
            RATIO_9x16 -> Size.Ratio9x16
            RATIO_2x3 -> Size.Ratio2x3
            BOX -> Size.Ratio1x1
            RATIO_4x3 -> Size.Ratio4x3
            RATIO_3x2 -> Size.Ratio3x2
            RATIO_16x9 -> Size.Ratio16x9
            RECT -> Size.Ratio2x1
            // FIT_WIDTH combines relative size and screen size; for example, MEDIUM on a LARGE
            // screen gives FitWidthMedForLargeScreen, and any relative size other than LARGE or
            // MEDIUM uses the Small variants.
            FIT_WIDTH -> when (displayStyle.size) {
                RelativeSize.LARGE -> when (screenSize) {
                    ScreenSize.SMALL -> Size.FitWidthLargeForSmallScreen
                    ScreenSize.MEDIUM -> Size.FitWidthLargeForMediumScreen
                    ScreenSize.LARGE -> Size.FitWidthLargeForLargeScreen
                    ScreenSize.XLARGE -> Size.FitWidthLargeForXlargeScreen
                }
                RelativeSize.MEDIUM -> when (screenSize) {
                    ScreenSize.SMALL -> Size.FitWidthMedForSmallScreen
                    ScreenSize.MEDIUM -> Size.FitWidthMedForMediumScreen
                    ScreenSize.LARGE -> Size.FitWidthMedForLargeScreen
                    ScreenSize.XLARGE -> Size.FitWidthMedForXlargeScreen
                }
                else -> when (screenSize) { // generically for unused sizes
                    ScreenSize.SMALL -> Size.FitWidthSmallForSmallScreen
                    ScreenSize.MEDIUM -> Size.FitWidthSmallForMediumScreen
                    ScreenSize.LARGE -> Size.FitWidthSmallForLargeScreen
                    ScreenSize.XLARGE -> Size.FitWidthSmallForXlargeScreen
                }
            }
            UNKNOWN -> resolveSizeForUnknownAspect()
        }

    internal fun DisplayStyle.resolveSizeForUnknownAspect(): Size =
        when {
            // RIVER_LARGE gets 16:9, and every other size falls back to 3:2.
            displayStyle.size == RelativeSize.RIVER_LARGE -> Size.Ratio16x9
            else -> Size.Ratio3x2
        }

    private fun Context.resizerHeightCheck(stationLayout: StationLayout): Int =
        when (stationLayout.textOverlayPosition) {
            // With text below, the percentage comes from a resource. With no overlay or with
            // text overlaid, the full height (100) is expected.
            StationLayout.TextOverlayPosition.BELOW -> resources.getInteger(R.integer.textBelowPercentage)
            else -> 100
        }

    /**
     * Anchors the crop on the side away from the text: text at TOP keeps the bottom and LEFT keeps
     * the right, BELOW and BOTTOM both keep the top, and any other position or none gives NONE.
     */
    private fun StationLayout.resizerJustify(): Justify =
        when (textOverlayPosition) {
            StationLayout.TextOverlayPosition.BELOW -> Justify.TOP
            StationLayout.TextOverlayPosition.TOP -> Justify.BOTTOM
            StationLayout.TextOverlayPosition.BOTTOM -> Justify.TOP
            StationLayout.TextOverlayPosition.LEFT -> Justify.RIGHT
            StationLayout.TextOverlayPosition.RIGHT -> Justify.LEFT
            else -> Justify.NONE
        }
}
