/*
 * Sizes a blank view to the status-bar top inset, so it can hold space under that bar.
 */
package com.calravel.pma.common.android.view

import android.content.Context
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class TopInsetsView(context: Context) : View(context) {
    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Needs layout params already set by a parent.
            v.layoutParams.height = insets.top
            WindowInsetsCompat.CONSUMED
        }
    }
}
