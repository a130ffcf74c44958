/*
 * Chooses which VisualAd of an Underwriting best fits the current device. Candidates are narrowed
 * in turn by ad type, by the device orientation, and by screen size through closestBySize, and the
 * one whose width is nearest the requested width wins. The remaining helpers convert between the
 * device's ScreenSize and VisualAd sizes.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.util.Log
import com.calravel.model.ScreenSize
import com.calravel.model.closestByScreenSize
import com.calravel.model.filterOrAll
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import kotlin.math.abs

private const val TAG = "Underwritings"

fun Underwriting.pickTheBestAdSize(context: Context, type: VisualAd.Type, width: Int): VisualAd? {
    // Any orientation other than portrait, including an undefined one, counts as landscape.
    val orientation = if (context.resources.configuration.orientation ==
            ORIENTATION_PORTRAIT
        ) {
            Underwriting.PORTRAIT
        } else {
            Underwriting.LANDSCAPE
        }

    Log.w(TAG, "Try to find the closest visual.id=$underwritingId;width=$width;orientation=$orientation")
    return this@pickTheBestAdSize
        .visualAds.filterOrAll { it.style().type == type }
        .filterOrAll { it.orientation == orientation }
        .closestBySize(context.screenSize)
        .minByOrNull { abs(it.width - width) }.also {
            if (it == null) {
                Log.e(TAG, "Visuals didn't found. id = $underwritingId; " +
                        "width = $width; orientation = $orientation")
            }
        }
}

/**
 * Returns the height in pixels of the best banner for the width, not a ratio, or null when no ad
 * is found.
 */
fun Underwriting.getAdForScreen(context: Context, width: Int): Float? {
    val type = VisualAd.Type.BANNER
    return pickTheBestAdSize(context, type, width)?.run { height.toFloat() }
}

fun Context.screenSizeInTermsOfVisualAd(): VisualAd.Size =
    VisualAd.Size.parse(screenSize.stringValue)

val Context.screenSize: ScreenSize
    get() = ScreenSize.getSystemValue(this)

/**
 * An ad matches a screen size when its style size equals that size converted by toVisualAdSize.
 */
fun List<VisualAd>.closestBySize(target: ScreenSize): List<VisualAd> = closestByScreenSize(target) { ad, screenSize ->
    ad.style().size == screenSize.toVisualAdSize()
}

fun ScreenSize.toVisualAdSize(): VisualAd.Size = when(this) {
    ScreenSize.SMALL -> VisualAd.Size.SMALL
    ScreenSize.MEDIUM -> VisualAd.Size.MEDIUM
    ScreenSize.LARGE -> VisualAd.Size.LARGE
    ScreenSize.XLARGE -> VisualAd.Size.XLARGE
}
