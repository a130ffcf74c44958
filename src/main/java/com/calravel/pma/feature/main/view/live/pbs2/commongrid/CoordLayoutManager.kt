/*
 * Places each view at its Cell's coordinates from setCoordGrid, with a horizontal scroll offset
 * clamped between zero and content width minus visible width. Each layout and scroll scraps all
 * children and rebuilds only cells overlapping the visible window. Single-row cells are measured
 * at natural height first to fix row heights, then spanning cells are measured exactly to their
 * rows' sum. Rows stack from the top padding in row order. Positions past either the item count or
 * the cell list are skipped.
 */
package com.calravel.pma.feature.main.view.live.pbs2.commongrid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A cell of a [CoordLayoutManager] grid: the adapter position it shows is its index in the grid.
 * It starts at [x], is [width] wide, and covers [rows] rows from [row] on.
 */
class Cell(val x: Int, val width: Int, val row: Int, val rows: Int = 1)

/**
 * Lays out each adapter item at the coordinates of its cell, scrolling horizontally. A row is as
 * high as its highest visible cell; a cell spanning rows is as high as those rows together.
 */
class CoordLayoutManager() : RecyclerView.LayoutManager() {

    /**
     * The signature RecyclerView uses for a layout manager named in XML; the arguments are
     * ignored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : this()

    private var cells: List<Cell> = emptyList()
    private var scrollX = 0

    /**
     * Kept by reference, so later changes to the list show at the next layout.
     */
    fun setCoordGrid(cells: List<Cell>) {
        this.cells = cells
        requestLayout()
    }

    fun resetScrollX() {
        scrollX = 0
        requestLayout()
    }

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )

    override fun isAutoMeasureEnabled() = true

    override fun canScrollHorizontally() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Clamped again because items or width may have changed since the last scroll.
        scrollX = scrollX.coerceIn(0, maxScrollX(state))
        fill(recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Returns the distance actually moved: scrollX 50 with dx -80 goes to 0 and returns -50,
        // telling RecyclerView the edge was reached.
        val target = (scrollX + dx).coerceIn(0, maxScrollX(state))
        val consumed = target - scrollX
        scrollX = target
        fill(recycler, state)
        return consumed
    }

    /**
     * Rightmost edge among cells that have an adapter item; 0 with no cells.
     */
    private fun contentWidth(state: RecyclerView.State) =
        cells.take(state.itemCount).maxOfOrNull { it.x + it.width } ?: 0

    private fun maxScrollX(state: RecyclerView.State) =
        (contentWidth(state) - (width - paddingLeft - paddingRight)).coerceAtLeast(0)

    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val visibleWidth = width - paddingLeft - paddingRight
        val visible = (0 until minOf(state.itemCount, cells.size)).filter { i ->
            val cell = cells[i]
            // A cell is visible if it overlaps the window at all; one ending exactly at scrollX is
            // not.
            cell.x < scrollX + visibleWidth && cell.x + cell.width > scrollX
        }
        // Cells of one row first, so that the rows' heights are known for the spanning ones.
        val rowHeights = mutableMapOf<Int, Int>()
        val views = mutableMapOf<Int, View>()
        for (i in visible.filter { cells[it].rows == 1 }) {
            val view = addCell(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            views[i] = view
            val row = cells[i].row
            // Row height includes the view's vertical margins; a row with no visible single-row
            // cell counts as 0.
            rowHeights[row] = maxOf(rowHeights[row] ?: 0, getDecoratedMeasuredHeight(view) + verticalMargins(view))
        }
        fun rowTop(row: Int) = paddingTop + (0 until row).sumOf { rowHeights[it] ?: 0 }
        for (i in visible.filter { cells[it].rows > 1 }) {
            val cell = cells[i]
            // A cell at row 0 with rows 2 gets rowHeights[0] + rowHeights[1].
            val height = (cell.row until cell.row + cell.rows).sumOf { rowHeights[it] ?: 0 }
            views[i] = addCell(recycler, i, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        }
        for ((i, view) in views) {
            val cell = cells[i]
            val left = paddingLeft + cell.x - scrollX
            val top = rowTop(cell.row)
            layoutDecoratedWithMargins(
                view, left, top, left + cell.width,
                top + getDecoratedMeasuredHeight(view) + verticalMargins(view)
            )
        }
        // Views scrapped at the start but not taken again for a visible cell are recycled.
        recycler.scrapList.toList().forEach { removeAndRecycleView(it.itemView, recycler) }
    }

    private fun addCell(recycler: RecyclerView.Recycler, position: Int, heightSpec: Int): View {
        val view = recycler.getViewForPosition(position)
        addView(view)
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val insets = android.graphics.Rect()
        calculateItemDecorationsForChild(view, insets)
        // Subtracting margins and decoration insets makes the decorated view fill exactly the cell
        // width; clamped at 0.
        val width = cells[position].width - lp.leftMargin - lp.rightMargin - insets.left - insets.right
        // An exact height loses margins and insets the same way; an unspecified spec passes
        // unchanged.
        val height = if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) View.MeasureSpec.makeMeasureSpec(
            (View.MeasureSpec.getSize(heightSpec) - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom).coerceAtLeast(0),
            View.MeasureSpec.EXACTLY
        ) else heightSpec
        view.measure(View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(0), View.MeasureSpec.EXACTLY), height)
        return view
    }

    private fun verticalMargins(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        return lp.topMargin + lp.bottomMargin
    }
}
