package com.calravel.pma.common.rbm.entity

import java.util.Locale
import kotlin.math.abs

/**
 * A display-style value such as "med4x3", "largeFitWidth" or "RiverBox", split into its relative
 * size (the prefix) and its aspect ratio (the rest).
 */
class StationLayoutDisplayStyle(val size: RelativeSize, val aspectRatio: AspectRatio) {

    enum class RelativeSize(private val prefix: String) {
        SMALL("small"),
        MEDIUM("med"),
        LARGE("large"),
        RIVER_LARGE("riverlarge"),
        RIVER("river"),
        UNKNOWN("");

        fun isForNewsRiver(): Boolean = this == RIVER || this == RIVER_LARGE

        companion object {
            internal fun prefixOf(value: String): RelativeSize =
                entries.firstOrNull { it != UNKNOWN && value.startsWith(it.prefix) } ?: UNKNOWN
        }
    }

    /**
     * Width divided by height; 0 where the ratio is not fixed.
     */
    enum class AspectRatio(private val suffix: String, val ratio: Float) {
        BOX("box", 1f),
        FIT_WIDTH("fitwidth", 0f),
        RATIO_16x9("16x9", 16f / 9),
        RATIO_2x3("2x3", 2f / 3),
        RATIO_3x2("3x2", 3f / 2),
        RATIO_4x3("4x3", 4f / 3),
        RATIO_9x16("9x16", 9f / 16),
        RECT("rect", 2f),
        UNKNOWN("", 0f);

        /**
         * The width for the given height; the height itself when the ratio is not fixed.
         */
        fun applyToHeightSafe(height: Float): Float = if (ratio > 0) height * ratio else height

        /**
         * The items whose ratio, as given by proj, is nearest to this one, in their order.
         */
        fun <T> closestBucketByProj(items: Collection<T>, proj: (T) -> Float): List<T> {
            val distance = { item: T -> abs(proj(item) - ratio) }
            val best = items.minOfOrNull(distance) ?: return emptyList()
            return items.filter { distance(it) == best }
        }

        companion object {
            @JvmStatic
            fun ratio(width: Int, height: Int): Float = if (height == 0) 0f else width.toFloat() / height

            internal fun suffixOf(value: String): AspectRatio =
                entries.firstOrNull { it != UNKNOWN && value.endsWith(it.suffix) } ?: UNKNOWN
        }
    }

    companion object {
        @JvmStatic
        fun parse(value: String?): StationLayoutDisplayStyle {
            val v = value.orEmpty().trim().lowercase(Locale.US)
            return StationLayoutDisplayStyle(RelativeSize.prefixOf(v), AspectRatio.suffixOf(v))
        }
    }
}
