package com.calravel.pma.feature.nowplaying.view.schedule

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.math.floor

/**
 * The live station's day as a horizontal row of programs under a time scale, with a marker at the
 * current time (moved back by the live rewind shift). Each program cell is [minuteWidth] wide per
 * minute and carries its start as minutes from the day's start in its tag; the scale is drawn from
 * the cells on screen.
 */
class TableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val headerHeight = 24 * density
    val minuteWidth = 2 * density

    private val headerBackground = Paint().apply { color = Color.DKGRAY }
    private val scalePaint = Paint().apply { color = Color.LTGRAY; strokeWidth = density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 11 * density }
    private val pointerPaint = Paint().apply { color = Color.RED; strokeWidth = 2 * density }

    private var shiftSeconds = 0

    /**
     * The zone of the station whose day is shown.
     */
    var zone: ZoneId = ZoneId.systemDefault()
        set(value) {
            field = value
            invalidate()
        }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setPadding(paddingLeft, headerHeight.toInt(), paddingRight, paddingBottom)
        clipToPadding = false
    }

    fun setHeaderBackgroundColor(color: Int) = setColor(headerBackground, color)

    fun setHeaderScaleColor(color: Int) = setColor(scalePaint, color)

    fun setHeaderTextColor(color: Int) = setColor(textPaint, color)

    fun setHeaderPointerColor(color: Int) = setColor(pointerPaint, color)

    /**
     * How far (seconds, zero or negative) the live stream plays behind the current time.
     */
    fun setShiftCurrentTimeSeconds(shiftSeconds: Int) {
        this.shiftSeconds = shiftSeconds
        invalidate()
    }

    /**
     * The time the marker stands at.
     */
    fun currentTime(): LocalDateTime = ZonedDateTime.now(zone).plusSeconds(shiftSeconds.toLong()).toLocalDateTime()

    /**
     * Scrolls so that the cell at [position] starts at the left edge.
     */
    fun showPosition(position: Int) {
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    private fun setColor(paint: Paint, color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        c.drawRect(0f, 0f, width.toFloat(), headerHeight, headerBackground)
        val origin = dayOrigin() ?: return
        // Ticks every quarter hour, labels at the full hours.
        var minute = floor(-origin / minuteWidth / 15).toInt() * 15
        while (origin + minute * minuteWidth < width) {
            val x = origin + minute * minuteWidth
            val full = minute % 60 == 0
            c.drawLine(x, headerHeight * (if (full) 0.4f else 0.7f), x, headerHeight, scalePaint)
            if (full) c.drawText(hourLabel(minute / 60), x + 2 * density, headerHeight * 0.4f, textPaint)
            minute += 15
        }
    }

    override fun dispatchDraw(c: Canvas) {
        super.dispatchDraw(c)
        val origin = dayOrigin() ?: return
        val now = currentTime()
        val x = origin + (now.hour * 60 + now.minute + now.second / 60f) * minuteWidth
        c.drawLine(x, 0f, x, height.toFloat(), pointerPaint)
    }

    /**
     * Where midnight of the shown day lies on screen, from a cell on screen; null with none.
     */
    private fun dayOrigin(): Float? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val start = child.tag as? Int ?: continue
            return child.left - start * minuteWidth
        }
        return null
    }

    private fun hourLabel(hour: Int): String {
        val h = ((hour % 24) + 24) % 24
        return "${if (h % 12 == 0) 12 else h % 12} ${if (h < 12) "AM" else "PM"}"
    }
}
