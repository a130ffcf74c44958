/*
 * Reserves a strip under every item and draws one dot per item, centered in that strip, with the
 * dot of the first visible item filled.
 */
package com.calravel.pma.feature.main.ui

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Page dots under a horizontal list: one dot per item, the first visible item's dot filled.
 */
class ItemsPerPageIndicatorDecoration : RecyclerView.ItemDecoration() {
    /**
     * Uses the system display density, not the density from the list's own context.
     */
    private val density = Resources.getSystem().displayMetrics.density
    private val indicatorHeight = (16 * density).toInt()
    private val radius = 3 * density
    private val spacing = 10 * density
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each item gets a bottom offset, so a horizontal list grows by the strip's height and the
        // dots have room below the items.
        outRect.bottom = indicatorHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: return
        // Nothing is drawn for no adapter or fewer than two items.
        if (count < 2) return
        // With density 2 and 5 items, spacing is 20 px, so the dots span 80 px starting at (width
        // − 80) / 2, each with a 6 px radius.
        val totalWidth = spacing * (count - 1)
        val startX = (parent.width - totalWidth) / 2f
        val y = parent.height - indicatorHeight / 2f
        // Falls back to the first dot for other layout managers. An empty position (-1) matches no
        // dot, so none is filled.
        val active = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        for (i in 0 until count) {
            c.drawCircle(startX + i * spacing, y, radius, if (i == active) activePaint else inactivePaint)
        }
    }
}
