/*
 * Picks one StationLayout from a group of alternatives for the current screen size and
 * orientation. A single-element list returns its element. An all-HTML group narrows by screen size
 * and orientation, then falls back to the layout whose section width is closest to the display
 * width. An all-playlist group takes the first orientation match, and a mixed group filters by
 * exact screen size, then orientation, then nearest size. Every branch ends with the first element
 * as the last resort.
 */
package com.calravel.model

import com.calravel.commons.android.app.Ctx
import com.calravel.pma.common.rbm.entity.StationLayout
import kotlin.math.abs

/**
 * 1. prefer any HTML layout (use scr/orientation to determine which html based on section width)
 * 2. prefer any PLAYLIST layout (use scr/orientation to determine which playlist based on exact match)
 * 3. prefer layout matching scr/orientation exactly
 * 5. prefer layout matching scr
 * 6. prefer layout matching orientation
 * 7. Original order is less preferred (original sort order)
 */
internal class GetBetterLayoutFunction(private val scrSize: ScreenSize, private val scrOrientation: Int) : Function1<List<StationLayout>, StationLayout> {

    override fun invoke(stationLayouts: List<StationLayout>): StationLayout {
        val isAllHTML = stationLayouts.all { it.isTypeHtml }
        val isAllPlaylist = stationLayouts.all { it.isTypePlaylist }
        // Read before the size check, so an empty list throws NoSuchElementException; groups built
        // by groupBy are never empty.
        val origin = stationLayouts.first()
        return when {
            stationLayouts.size == 1 -> origin
            isAllHTML -> {
                stationLayouts
                    .closestByScreenSize(scrSize)
                    .filterByCriteria { stationLayout -> stationLayout.getOrientationParsed()?.let { it == scrOrientation } }
                    .firstOrNull() ?: findByWidth(stationLayouts) ?: origin
            }
            isAllPlaylist -> {
                for (stationLayout in stationLayouts) {
                    if (stationLayout.matchScreenOrientation(scrOrientation)) {
                        return stationLayout
                    }
                }
                origin
            }
            else -> {
                stationLayouts
                    .filterByCriteria { stationLayout -> stationLayout.getScreenSizeParsed()?.let { it == scrSize } }
                    .filterByCriteria { stationLayout -> stationLayout.getOrientationParsed()?.let { it == scrOrientation } }
                    .closestTo(scrSize) { it.getScreenSizeParsed() ?: ScreenSize.SMALL }
                    .firstOrNull() ?: origin
            }
        }
    }

    /**
     * Works in two passes: it takes the closest-width layout among those matching the orientation,
     * else among all layouts, and returns null only for an empty collection.
     */
    fun findByWidth(stationLayouts: Collection<StationLayout>): StationLayout? {
        val metrics = Ctx.res().displayMetrics
        return stationLayouts
            .fold<StationLayout, StationLayout?>(null) { a, b ->
                if (b.matchScreenOrientation(scrOrientation)) {
                    closest(a, b, metrics.widthPixels)
                } else a
            } ?:
        stationLayouts.fold<StationLayout, StationLayout?>(null) { a, b -> closest(a, b, metrics.widthPixels) }
    }

    private fun closest(a: StationLayout?, b: StationLayout?, w: Int): StationLayout? =
        when {
            a == null -> b
            b == null -> a
            // A missing sectionWidth counts as 0, and ties keep a, the earlier layout. With
            // widthPixels 1080, widths 1000 and 1100 differ by 80 and 20, so b wins.
            abs((a.sectionWidth ?: 0) - w) > abs((b.sectionWidth ?: 0) - w) -> b
            else -> a
        }
}
