package com.calravel.pma.common.android.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * One circle per page of the pager's adapter in a row; the current page's circle is dark, the
 * others light. It only shows the page it is told by [setCurrentItem].
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val radius = 4 * resources.displayMetrics.density
    private val spacing = 2 * radius
    private val currentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val otherPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }

    private var viewPager: ViewPager? = null
    private var pageCount = 0
    private var currentItem = 0

    private val observer = object : DataSetObserver() {
        override fun onChanged() = updatePageCount()
    }

    fun setViewPager(pager: ViewPager) {
        viewPager?.adapter?.unregisterDataSetObserver(observer)
        viewPager = pager
        pager.adapter?.registerDataSetObserver(observer)
        currentItem = pager.currentItem
        updatePageCount()
    }

    fun setCurrentItem(item: Int) {
        if (item != currentItem) {
            currentItem = item
            invalidate()
        }
    }

    private fun updatePageCount() {
        pageCount = viewPager?.adapter?.count ?: 0
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paddingLeft + paddingRight +
            (pageCount * 2 * radius + (pageCount - 1).coerceAtLeast(0) * spacing).toInt()
        val height = paddingTop + paddingBottom + (2 * radius).toInt() + 1
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount <= 0) return
        val rowWidth = pageCount * 2 * radius + (pageCount - 1) * spacing
        val left = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until pageCount) {
            val cx = left + radius + i * (2 * radius + spacing)
            canvas.drawCircle(cx, cy, radius, if (i == currentItem) currentPaint else otherPaint)
        }
    }
}
