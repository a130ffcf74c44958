/*
 * Hosts the tutorial in a ViewPager2 built in code and keeps the current page across recreation.
 * Tapping a page moves to the next one. Tapping the last page leaves the screen through
 * onBackPressed, and so does the page-change callback's onAfterLastPage. onBackPressed first marks
 * the tutorial as watched.
 */
package com.calravel.pma.feature.tutorial.view

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2

import com.calravel.app.BaseActivity
import com.calravel.pma.feature.tutorial.interactor.WhenTutorialWatchedUseCase

class TutorialActivity : BaseActivity() {
    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val tutorialAdapter = TutorialPageAdapter(this) { adapter, position, _ ->
            when {
                // With 3 pages, a tap on position 1 shows position 2, and a tap on position 2 ends
                // the tutorial.
                position + 1 < adapter.itemCount -> viewPager.setCurrentItem(position + 1)
                else -> onBackPressed()
            }
        }
        // Restores the page saved in onSaveInstanceState; a fresh start opens page 0.
        val startPosition = savedInstanceState?.getInt(STATE_CURRENT_PAGE, 0) ?: 0
        val pager = ViewPager2(this).apply {
            adapter = tutorialAdapter
            setCurrentItem(startPosition, /*smoothScroll=*/false)
            registerOnPageChangeCallback(object : OnUnavailablePageChangeCallback(tutorialAdapter.itemCount) {
                override fun onAfterLastPage() {
                    onBackPressed()
                }

                override fun onBeforeFirstPage() {}
            })
        }
        setContentView(pager)
        viewPager = pager
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_CURRENT_PAGE, viewPager.currentItem)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        // Runs on every exit through back, so leaving early also counts as watched.
        WhenTutorialWatchedUseCase()
        super.onBackPressed()
    }

    companion object {
        private const val STATE_CURRENT_PAGE = "STATE_CURRENT_PAGE"
    }
}
