package com.calravel.model

import android.content.Context
import android.content.res.Configuration
import com.calravel.pma.common.rbm.entity.ElementOverlay
import com.calravel.pma.common.rbm.entity.StationLayout
import java.util.Locale
import kotlin.math.abs

/**
 * Android's screen size classes, as layouts and visual ads name them ("small" to "xlarge").
 */
enum class ScreenSize(val stringValue: String) {
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large"),
    XLARGE("xlarge");

    companion object {
        @JvmStatic
        fun getSystemValue(context: Context): ScreenSize =
            when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                Configuration.SCREENLAYOUT_SIZE_XLARGE -> XLARGE
                Configuration.SCREENLAYOUT_SIZE_LARGE -> LARGE
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> MEDIUM
                else -> SMALL
            }

        /**
         * Unknown values give SMALL.
         */
        @JvmStatic
        fun parse(value: String?): ScreenSize {
            val v = value.orEmpty().trim().lowercase(Locale.US)
            return entries.firstOrNull { it.stringValue == v || it.name.lowercase(Locale.US) == v } ?: SMALL
        }
    }
}

/**
 * The items that match the size nearest to the target for which any item matches (the target
 * itself first, then one size larger, one smaller, and so on); all items when none matches.
 */
fun <T> List<T>.closestByScreenSize(target: ScreenSize, matches: (T, ScreenSize) -> Boolean): List<T> {
    val bySize = ScreenSize.entries.sortedWith(
        compareBy<ScreenSize> { abs(it.ordinal - target.ordinal) }.thenByDescending { it.ordinal }
    )
    for (size in bySize) {
        val found = filter { matches(it, size) }
        if (found.isNotEmpty()) return found
    }
    return this
}

/**
 * Layouts by the screen size they name.
 */
fun List<StationLayout>.closestByScreenSize(target: ScreenSize): List<StationLayout> =
    closestByScreenSize(target) { layout, size -> layout.getScreenSizeParsed() == size }

/**
 * Items by a size taken from each.
 */
fun <T> List<T>.closestTo(target: ScreenSize, sizeOf: (T) -> ScreenSize): List<T> =
    closestByScreenSize(target) { item, size -> sizeOf(item) == size }

/**
 * The items that pass; all items when none does.
 */
fun <T> List<T>.filterOrAll(predicate: (T) -> Boolean): List<T> = filter(predicate).ifEmpty { this }

/**
 * The items whose criterion is true (null counts as false); all items when none is.
 */
fun <T> List<T>.filterByCriteria(criterion: (T) -> Boolean?): List<T> = filterOrAll { criterion(it) == true }

/**
 * An image that a layout lays over its thumbnails, which also stands in for a missing thumbnail.
 */
class ThumbnailOverlay(val value: String?) {
    /**
     * The thumbnail, or the overlay image when there is none.
     */
    fun resolve(url: String?): String? = url?.takeIf { it.isNotEmpty() } ?: value
}

/**
 * The layout's thumbnail overlay (its first THUMBNAIL_OVERLAY element overlay), or an empty one.
 */
fun StationLayout.searchThumbnailOverlay(): ThumbnailOverlay =
    ThumbnailOverlay(elementOverlays.firstOrNull { it.type == ElementOverlay.Type.THUMBNAIL_OVERLAY }?.value)
