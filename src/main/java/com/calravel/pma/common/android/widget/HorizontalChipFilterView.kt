/*
 * Shows a list of strings as one scrolling row of Material chips and reports clicks by text and
 * position. Assigning items clears the ChipGroup inflated at construction, builds one chip per
 * entry, may widen every chip's padding so a chip is cut off at the edge, then adds the chips in
 * list order.
 */
package com.calravel.pma.common.android.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.HorizontalScrollView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import com.calravel.R

/**
 * A custom filter view in the form of a HorizontalScrollView that only shows chips in a row.
 */
class HorizontalChipFilterView @JvmOverloads constructor(
    originalContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.horizontalChipFilterViewStyle,
    defStyleRes: Int = 0,
) : HorizontalScrollView(
    MaterialThemeOverlay.wrap(originalContext, attrs, defStyleAttr, defStyleRes),
    attrs,
    defStyleAttr,
    defStyleRes
) {

    companion object {
        const val TAG = "HorizontalChipFilterV"
    }

    internal val chipGroup: ChipGroup
    var onItemSelectListener: OnItemSelectedListener? = null

    init {
        // Inflating with this view as root attaches the layout and returns this view, so child 0
        // must be the ChipGroup or the cast throws.
        val rootLayout = inflate(getContext(), R.layout.common_horizontal_chip_filter_view, this) as ViewGroup
        chipGroup = rootLayout.getChildAt(0) as ChipGroup
    }

    /**
     * Replaces any current listener; each click filters by the chip's text and ignores its
     * position.
     */
    fun setupListenersForFilterable(filterable: Filterable) {
        onItemSelectListener = OnItemSelectedListener { item, _ ->
            filterable.filter.filter(item)
        }
    }

    var items: List<String> = emptyList()
        set(value) {
            // Copies the list so later changes to the caller's list don't reach the chips, then
            // rebuilds them.
            field = ArrayList(value)
            updateView()
        }

    private fun updateView() {
        chipGroup.removeAllViews()
        if (items.isEmpty()) return

        // Create chips
        val chips = items.mapIndexed { index, item ->
            createChipForItem(index, item)
        }

        adjustPaddingToKeepItemTruncated(chips)

        // Add chips to our ChipGroup
        chips.forEach { chip ->
            chipGroup.addView(chip)
        }
    }

    /**
     * Widens every chip's padding when a chip edge lands too close to the visible edge of the view,
     * so that the last visible chip stays cut off.
     */
    private fun adjustPaddingToKeepItemTruncated(chips: List<Chip>) {
        val spacing = chipGroup.chipSpacingHorizontal
        // Width of this view, which is 0 before the first measure pass; the first chip then
        // usually overshoots topRange and nothing changes.
        val containerSize = measuredWidth
        val measureSpecWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val measureSpecHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        var totalSize = 0
        var diff = 0
        // Example: spacing 8 gives epsilon 24, and a width of 300 gives the window 288..312 for
        // the running total.
        val epsilon = spacing * 3
        val bottomRange = containerSize - epsilon / 2
        val topRange = containerSize + epsilon / 2
        for ((index, chip) in chips.withIndex()) {
            chip.measure(measureSpecWidth, measureSpecHeight)
            totalSize += chip.measuredWidth + spacing
            // A match needs at least one chip after this one; a total past topRange ends the
            // search with diff 0.
            if (bottomRange <= totalSize && totalSize <=topRange && index + 1 < chips.size) {
                // We found the ideal spot
                Log.d("chips", "#${index+1} is in $bottomRange..$topRange")
                val buttonsWeCapture = index + 1
                val buttonsWeNeedToWedgeIn = buttonsWeCapture * 2 - 1
                // Chips 92 wide give totals 100, 200, 300; index 2 lands in range, so diff = (300
                // - 300 + 24) / 5 = 4. The numerator is at least epsilon/2, so diff is never
                // negative.
                diff = (containerSize - totalSize + epsilon) / buttonsWeNeedToWedgeIn
                break
            } else if (totalSize > topRange) break
        }
        if (diff > 0) {
            for (chip in chips) {
                // Both sides of every chip grow by diff, not only the chips up to the match.
                chip.chipStartPadding = chip.chipStartPadding + diff
                chip.chipEndPadding = chip.chipEndPadding + diff
            }
        }
    }

    fun setChecked(index: Int, checked: Boolean) {
        // Out-of-range indexes are ignored; indexes follow the order of items.
        if (index in 0 until chipGroup.childCount) {
            val chip = chipGroup.getChildAt(index) as Chip
            chip.isChecked = checked
        }
    }

    private fun createChip(item: String, onClick: () -> Unit): Chip {
        val chip = Chip(chipGroup.context)
        chip.text = item
        chip.contentDescription = resources.getString(R.string.station_layout_segment_filter_choice_cd,item)
        chip.setOnClickListener { onClick() }
        return chip
    }

    private fun createChipForItem(index: Int, title: String): Chip {
        val chip = Chip(chipGroup.context)
        chip.text = title
        chip.contentDescription = resources.getString(R.string.station_layout_segment_filter_choice_cd,title)
        chip.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The listener is read on each click, so it can be set after items; if it is null,
                // the click does nothing.
                onItemSelectListener?.onItemSelected(title, index)
            }
        })
        return chip
    }

    fun interface OnItemSelectedListener {
        fun onItemSelected(item: String, position: Int)
    }
}
