package com.calravel.pma.common.ui

import android.content.Context
import android.content.res.Configuration

enum class ScreenOrientation {
    PORTRAIT, LANDSCAPE
}

/**
 * Taken from the current configuration; a square or undefined screen counts as portrait.
 */
fun getScreenOrientation(context: Context): ScreenOrientation =
    if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        ScreenOrientation.LANDSCAPE
    } else {
        ScreenOrientation.PORTRAIT
    }

fun isOrientationLandscape(context: Context): Boolean =
    getScreenOrientation(context) == ScreenOrientation.LANDSCAPE
