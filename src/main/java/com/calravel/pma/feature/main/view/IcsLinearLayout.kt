package com.calravel.pma.feature.main.view

import android.content.Context
import android.widget.LinearLayout

/**
 * The row (or column, when [vertical]) that holds a tab strip's tabs, styled by the theme
 * attribute [themeAttr].
 */
class IcsLinearLayout(context: Context, themeAttr: Int, vertical: Boolean) : LinearLayout(context, null, themeAttr) {
    init {
        orientation = if (vertical) VERTICAL else HORIZONTAL
    }
}
