package com.calravel.pma.common.view

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat

/**
 * Gives the query text and its hint the colour [colorRes].
 */
fun SearchView.setAllTextsColor(@ColorRes colorRes: Int) {
    val color = ContextCompat.getColor(context, colorRes)
    findViewById<TextView>(androidx.appcompat.R.id.search_src_text)?.run {
        setTextColor(color)
        setHintTextColor(color)
    }
}
