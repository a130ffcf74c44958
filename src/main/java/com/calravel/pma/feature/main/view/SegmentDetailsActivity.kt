/*
 * Hosts a segment's detail page and swaps it as the view model reports. The view model's showPage
 * picks either an RSS fragment or a web page fragment, which is placed in contentRoot. Later
 * segment changes go only to a web page fragment. The ad, loading and error observers drive the
 * rest of the screen. Launch arguments travel in the Parcelable Arguments, and load runs only when
 * no page is held yet.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.forEach
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.MainActivitySegmentDetailsBinding
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.core.navigation.AppNavigator
import com.calravel.pma.core.navigation.setNavigator
import com.calravel.pma.feature.main.logic.AdPlacementMetrics
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel
import com.calravel.pma.pmaIntent
import com.calravel.pma.requireLaunchArgs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize

/**
 * A segment's details: its article or page, or the feed it links to as a news river, with the
 * news banner ad above and the player bar below.
 */
@AndroidEntryPoint
class SegmentDetailsActivity : Hilt_SegmentDetailsActivity() {

    private val vb: MainActivitySegmentDetailsBinding by viewBinding()
    private val vm: SegmentDetailsActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page fragments take constructor arguments, so none is restored; the view model shows
        // the page again.
        super.onCreate(null)
        setContentView(vb.root)
        setNavigator(AppNavigator(this, R.id.contentRoot))
        val arguments = requireLaunchArgs<Arguments>()

        // The view model is added as a lifecycle observer before any observer is attached.
        lifecycle.addObserver(vm)
        vm.loadingIndicator.observe(this) { vb.progressBar.setDisplaying(it) }
        // Each page value replaces the previous fragment, so only one page fragment is in
        // contentRoot at a time.
        vm.showPage.observe(this) { page ->
            val fragment = when (page) {
                is SegmentDetailsActivityViewModel.Page.RssFeed -> SegmentDetailsRssFragment(page.segment, vb.progressBar)
                is SegmentDetailsActivityViewModel.Page.WebView -> SegmentDetailsFragment(page.segment, arguments)
            }
            supportFragmentManager.beginTransaction().replace(R.id.contentRoot, fragment).commit()
        }
        vm.segmentChanged.observe(this) { segment ->
            val page = supportFragmentManager.findFragmentById(R.id.contentRoot)
            // A null segment, or an RSS page in the container, makes this a no-op.
            if (segment != null && page is SegmentDetailsFragment) page.onSegmentChanged(segment)
        }
        // With no ad the container is hidden, but the view is still given the null ad.
        vm.ad.observe(this) { ad ->
            vb.adContainerView.setDisplaying(ad != null)
            vb.underwritingAdView.setUnderwriting(ad, AdPlacementMetrics.Fixed_Top, false)
        }
        vm.error.observe(this) { error ->
            App.toast(error.message ?: getString(R.string.segment_details_not_available))
            // Any error ends the screen after the toast; the toast uses the error's message, or
            // the generic string when that is null.
            finish()
        }
        // A view model that already holds a page, for example after the activity is recreated, is
        // not loaded again; the showPage observer puts that page back.
        if (vm.showPage.value == null) vm.load(arguments)
    }

    /**
     * Everything is var with defaults, so callers can fill only what they need; programId defaults
     * to 0.
     */
    @Parcelize
    class Arguments(
        var segment: Segment? = null,
        var title: String? = null,
        var parentName: String? = null,
        var programId: Int = 0,
        var openInBrowser: Boolean = false,
        var useHtmlTemplate: Boolean = false,
    ) : Parcelable {
        fun toIntent(): Intent = pmaIntent(SegmentDetailsActivity::class, this)
    }

    companion object {
        const val TAG = "SegmentDetailsActivity"

        /** Shows [segment]'s article. */
        @JvmStatic
        fun start(context: Context, segment: Segment?) =
            start(Arguments(segment, useHtmlTemplate = true), context)

        @JvmStatic
        fun start(arguments: Arguments, context: Context) = context.startActivity(arguments.toIntent())

        /** Tints the menu's icons with the action bar's icon colour. */
        @JvmStatic
        fun applyActionBarIconColor(menu: Menu, resources: Resources) {
            // Passing null as the theme reads the colour without theme attributes.
            val color = ResourcesCompat.getColor(resources, R.color.actionbar_icons, null)
            // mutate gives each icon its own drawable state, so tinting one icon does not tint
            // other users of the same drawable; items without an icon are skipped.
            menu.forEach { it.icon?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN) }
        }

        /** A segment without a display style of its own takes its layout's. */
        @JvmStatic
        fun resolveDisplayStyle(segment: Segment, stationLayout: StationLayout) {
            // Writes into the segment itself and leaves an existing style alone; a layout with no
            // display style leaves the segment's style null.
            if (segment.displayStyle == null) segment.displayStyle = stationLayout.displayStyle?.value
        }
    }
}
