package com.calravel.pma.common.rbm.entity

/**
 * How a segment opens: its description in the app, its link in the app or in the browser, or the
 * feed at its link as a news river.
 */
enum class DisplayMethod {
    InAppDescription,
    InAppLink,
    InBrowserLink,
    InNewsRiverLink;

    companion object {
        @JvmStatic
        fun valueOfOrNull(value: String?): DisplayMethod? = entries.firstOrNull { it.name == value?.trim() }
    }
}
