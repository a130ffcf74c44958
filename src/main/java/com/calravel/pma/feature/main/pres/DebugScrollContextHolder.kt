/*
 * Keeps the last ScrollContext passed to recorder in one shared, mutable slot.
 */
package com.calravel.pma.feature.main.pres

import com.calravel.commons.recyclerview.lifecycle.ui.ScrollContext

object DebugScrollContextHolder {
    var scrollContext: ScrollContext? = null

    val recorder: (ScrollContext) -> Unit = { scrollContext = it }
}
