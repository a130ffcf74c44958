/*
 * Draws a centered horizontal row of circles, one per page of the attached ViewPager's adapter,
 * filling the circle at currentItem and outlining the others. setViewPager records the pager and
 * copies its current page. Nothing here listens to page changes, so the owner must call
 * setCurrentItem to move the filled dot. Both setters invalidate, and the redraw happens in
 * onDraw.
 */
package com.calravel.pma.common.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots, one per page of the [ViewPager] it is given; the current page's dot is filled.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stays null until setViewPager is called, and onDraw draws nothing while it is null.
     */
    private var viewPager: ViewPager? = null
    private var currentItem = 0
    /**
     * A radius of 3 dp converted to pixels; at density 2.0 it is 6 px.
     */
    private val radius = 3f * resources.displayMetrics.density
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        currentItem = pager.currentItem
        invalidate()
    }

    fun setCurrentItem(item: Int) {
        currentItem = item
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        // No adapter, or a single page, shows no dots.
        if (count <= 1) return
        val step = radius * 3
        // Centers the row. With width 200, radius 6 and 4 pages, step is 18 and the first center
        // is at (200 - 54) / 2 = 73.
        var x = (width - step * (count - 1)) / 2f
        val y = height / 2f
        for (i in 0 until count) {
            // If currentItem is outside 0 until count, every dot is drawn outlined.
            canvas.drawCircle(x, y, radius, if (i == currentItem) fillPaint else strokePaint)
            x += step
        }
    }
}
