/*
 * Sets item offsets from space pixels. A vertical grid gives each item left, right and bottom
 * space, and the first line also top space. A horizontal grid gives top and right space, and the
 * first line also left space.
 */
package com.calravel.pma.feature.main.view.live

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps space pixels between the items of a grid and around it; space can change between layouts.
 */
class SpaceItemDecoration(var space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager as? GridLayoutManager
        val spanCount = layoutManager?.spanCount ?: 1
        val vertical = layoutManager?.orientation != RecyclerView.HORIZONTAL
        // Example: with 3 spans, positions 0 to 2 form the first line; with no GridLayoutManager
        // the span is 1 and the list counts as vertical.
        val firstLine = position < spanCount
        if (vertical) {
            outRect.left = space
            outRect.right = space
            outRect.top = if (firstLine) space else 0
            outRect.bottom = space
        } else {
            outRect.top = space
            outRect.bottom = 0
            outRect.left = if (firstLine) space else 0
            outRect.right = space
        }
    }
}
