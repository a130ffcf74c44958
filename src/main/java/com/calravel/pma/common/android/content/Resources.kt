/*
 * Reads a color resource through ResourcesCompat, resolving theme attributes only when a theme is
 * passed.
 */
package com.calravel.pma.common.android.content

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

fun Resources.getColorCompat(@ColorRes id: Int, theme: Resources.Theme? = null): Int {
    return ResourcesCompat.getColor(this, id, theme)
}
