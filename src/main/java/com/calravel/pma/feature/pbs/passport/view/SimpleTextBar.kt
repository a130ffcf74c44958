/*
 * Builds its children once, in init, from the entries attribute; each is a clickable TextView of
 * equal weight. Clicks go through the single listener set later, so taps before setListener, or
 * after it is set to null, are ignored.
 */
package com.calravel.pma.feature.pbs.passport.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.calravel.R

/**
 * A row of text buttons, one per entry of android:entries; a tap reports the entry's index.
 */
class SimpleTextBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

    private var listener: OnItemClickListener? = null

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries))
        // A missing entries attribute gives no buttons rather than an error.
        val items = a.getTextArray(0).orEmpty()
        a.recycle()
        val padding = (8 * resources.displayMetrics.density).toInt()
        // Zero width with weight 1 splits the row evenly: with three entries, each takes a third.
        items.forEachIndexed { index, text ->
            addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                setTextColor(context.getColor(R.color.textPrimary))
                isClickable = true
                setOnClickListener { listener?.onItemClick(index) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
}
