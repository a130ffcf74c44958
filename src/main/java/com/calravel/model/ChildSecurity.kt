package com.calravel.model

import android.content.Context

/**
 * Whether the content on screen is for kids, as the screens that show it report.
 */
class ChildSecurity(context: Context) {
    var isKidsContent: Boolean = false
        private set

    fun check(forKids: Boolean) {
        isKidsContent = forKids
    }
}
