package com.calravel.pma.feature.tutorial.view

import androidx.viewpager2.widget.ViewPager2

/**
 * Reports a swipe past the last page or before the first: a drag that settles without the pager
 * moving, on the last or the first of [itemCount] pages.
 */
abstract class OnUnavailablePageChangeCallback(private val itemCount: Int) : ViewPager2.OnPageChangeCallback() {

    private var position = 0
    private var dragging = false
    private var moved = false

    abstract fun onAfterLastPage()

    abstract fun onBeforeFirstPage()

    override fun onPageSelected(position: Int) {
        this.position = position
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (dragging && positionOffsetPixels != 0) moved = true
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                dragging = true
                moved = false
            }
            ViewPager2.SCROLL_STATE_IDLE -> {
                if (dragging && !moved) {
                    when (position) {
                        itemCount - 1 -> onAfterLastPage()
                        0 -> onBeforeFirstPage()
                    }
                }
                dragging = false
            }
        }
    }
}
