/*
 * Drives OnUnavailablePageChangeCallback for a three-page pager by hand, with no ViewPager2. Each
 * drag sends a dragging, scrolled, idle sequence. The test expects a report only when a drag that
 * did not move happens on the first or last page.
 */
package com.calravel.pma.feature.tutorial.view

import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test

class OnUnavailablePageChangeCallbackTest {

    private val events = mutableListOf<String>()
    private val callback = object : OnUnavailablePageChangeCallback(3) {
        override fun onAfterLastPage() { events += "after last" }
        override fun onBeforeFirstPage() { events += "before first" }
    }

    private fun drag(moved: Boolean) {
        callback.onPageScrollStateChanged(ViewPager2.SCROLL_STATE_DRAGGING)
        // Zero offset and zero pixels mean the drag did not move the pager. 0.3f and 120 px mean
        // it did.
        callback.onPageScrolled(0, if (moved) 0.3f else 0f, if (moved) 120 else 0)
        callback.onPageScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE)
    }

    @Test
    fun aSwipeThatCannotMoveThePagerPastAnEndIsReported() {
        callback.onPageSelected(0)
        drag(moved = false)
        drag(moved = true)
        callback.onPageSelected(1)
        drag(moved = false)
        callback.onPageSelected(2)
        drag(moved = true)
        drag(moved = false)
        assertEquals(listOf("before first", "after last"), events)
    }
}
