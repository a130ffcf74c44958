/*
 * Helpers for the tile ad logic: they decide whether a layout scrolls forever, and they reorder a
 * map randomly while keeping each key's value.
 */
package com.calravel.pma.feature.main.logic

import com.calravel.App
import com.calravel.pma.common.rbm.entity.StationLayout

/**
 * A layout scrolls forever only when it has a positive autoscroll delay and is not fit to width.
 */
fun StationLayout.isSupposedToScrollForever(): Boolean {
    return this.autoscrollDelay > 0 && !this.isFitWidth
}

fun shouldHaveInfiniteScroll(stationLayout: StationLayout): Boolean {
    // Accessibility with touch turns infinite scroll off even when the layout asks for it.
    val accessibilityWithTouchEnabled = App.isAccessibilityWithTouchEnabled()
    return stationLayout.isSupposedToScrollForever()
            && !accessibilityWithTouchEnabled
}

fun <K, V> Map<K, V>.shuffled(): Map<K, V> {
    return keys.shuffled().let { shuffledKeys ->
        val map = LinkedHashMap<K, V>(shuffledKeys.size.coerceAtLeast(16))
        shuffledKeys.forEach {
            map[it] = getValue(it)
        }
        map
    }
}
