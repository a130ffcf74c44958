/*
 * Builds one weighted TextView per page of dataAdapter inside a horizontal scroll view. The
 * selection is kept as an index and mirrored onto each tab's selected state. Assigning dataAdapter
 * rebuilds the tabs. After the adapter's contents change, notifyDataSetChanged must be called
 * again. Only page titles are shown; the icon methods are not read here.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.calravel.R

/**
 * A strip of text tabs, one for each page of [dataAdapter]; a tab tapped becomes the selected one
 * and is reported to [onTabChangedListener].
 */
class TabPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private val tabLayout = IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle, false)

    var onTabChangedListener: OnTabChangedListener? = null

    var dataAdapter: TabPageAdapter? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedTabIndex = 0
        private set

    init {
        isHorizontalScrollBarEnabled = false
        // Lets the tab row stretch to the full width when the tabs are narrower than the view.
        isFillViewport = true
        addView(tabLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun notifyDataSetChanged() {
        tabLayout.removeAllViews()
        val adapter = dataAdapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setPadding(24, 0, 24, 0)
                setOnClickListener { select(i) }
            }
            // Width 0 with weight 1 splits the width equally among the tabs.
            tabLayout.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // A selection past the new page count falls back to the first tab without notifying the
        // listener. For example, index 4 with 3 pages becomes 0.
        if (selectedTabIndex >= adapter.count) selectedTabIndex = 0
        updateSelection()
    }

    private fun select(position: Int) {
        // Tapping the tab already selected does nothing and reports nothing.
        if (position == selectedTabIndex) return
        selectedTabIndex = position
        updateSelection()
        onTabChangedListener?.onTabChanged(position)
    }

    private fun updateSelection() {
        for (i in 0 until tabLayout.childCount) tabLayout.getChildAt(i).isSelected = i == selectedTabIndex
    }

    fun interface OnTabChangedListener {
        fun onTabChanged(position: Int)
    }
}
