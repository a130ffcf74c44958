/*
 * Color a menu item's title through a span and its icon through a color filter.
 */
package com.calravel.pma.common.android.view

import android.graphics.PorterDuff
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem

import androidx.annotation.ColorInt

fun MenuItem.setTitleColor(@ColorInt color: Int) {
    val text = title?.toString().orEmpty()
    val styledTitle = SpannableString(text)
    // The span covers the whole title; a null title becomes empty text.
    styledTitle.setSpan(ForegroundColorSpan(color), 0, text.length, 0)
    title = styledTitle
}

fun MenuItem.setIconColor(@ColorInt color: Int) {
    icon?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
}
