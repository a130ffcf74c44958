/*
 * Shows one station's news river as a scrolling list with a filter panel and static station
 * layouts stacked above it. onViewCreated prepares the list, then observes the view model's
 * streams for segment load state, scroll position, station layouts and filter labels, and only
 * then calls loadScreen. Each successful segment result builds a new filterable adapter, connects
 * it to the filter panel and swaps it in. Every arrival of layouts tears down the previous layout
 * adapter and its lifecycle observer before it adds a new one.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Filterable
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.ViewNewsRiverBinding
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.data.getDisplayFeatures
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.core.navigation.handleSegmentClick
import com.calravel.pma.feature.main.interactor.AiringState
import com.calravel.pma.feature.main.presenter.NewsRiverPageViewModel
import com.calravel.pma.feature.main.view.NewsRiverItemAdapter.OnItemClickListener
import com.calravel.pma.feature.main.view.live.StationLayoutAdapter
import kotlin.jvm.JvmStatic

class NewsRiverPageFragment(val station: Station) : Fragment(R.layout.view_news_river) {
    private val binding: ViewNewsRiverBinding by viewBinding(ViewNewsRiverBinding::bind)
    private val vm: NewsRiverPageViewModel by viewModels()

    /**
     * Kept between layout emissions so that the next call can pause, clear and unregister the old
     * adapter before replacing it.
     */
    private var mStationLayoutAdapter: StationLayoutAdapter? = null

    companion object {
        @JvmStatic
        internal fun getArticleAdapter(
                context: Context,
                stationLayout: StationLayout,
                segments: List<SegmentShortInfo>,
                hideDescription: Boolean,
        ): NewsRiverItemAdapter =
                NewsRiverItemAdapter(
                        segments,
                        stationLayout,
                        onItemClickListener(context, stationLayout),
                        hideDescription || stationLayout.getDisplayFeatures().contains(DisplayFeature.HideNewsRiverDescription)
                )

        /**
         * Item taps first check the airing state: a null state passes straight through to
         * navigation, and any non-null state other than ACTIVE shows a toast and stops there.
         */
        internal fun onItemClickListener(context: Context, stationLayout: StationLayout): OnItemClickListener =
                OnItemClickListener { channel ->
                    val state = with(AiringState) { channel.airingState() }
                    if (state != null && state != AiringState.ACTIVE) {
                        App.toast(R.string.river_card_not_enabled_message)
                        return@OnItemClickListener
                    }

                    handleSegmentClick(context, stationLayout, channel)
                }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()

        val decoration = newsRiverItemDividerDecoration(context)
        binding.content.addItemDecoration(decoration)
        binding.content.layoutManager = LinearLayoutManager(context)

        binding.root.setBackgroundColor(context.getColorCompat(R.color.river_view_background))

        val owner = viewLifecycleOwner

        // All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // even though the fragment itself lives on.
        vm.segments.observe(owner) { data ->
            data.doForRunning { showProgress(it) }
                    .doIfFailure { showError(it) }
                    .doIfSuccess { setNewsRiverItems(it) }
        }

        vm.scrollPos.observe(owner) { pos ->
            binding.content.scrollToPosition(pos)
        }

        vm.layouts.observe(owner) { (station, layouts) ->
            showStaticStationLayouts(station, layouts)
        }

        vm.filter.observe(owner) { filters ->
            setFilterPanel(filters)
        }

        // Called after every observer is registered, so no emission from the load can be missed.
        vm.loadScreen(station)
    }

    private fun showProgress(value: Boolean) = with(binding) {
        progressBar.setDisplaying(value)
    }

    private fun setNewsRiverItems(riverItems: NewsRiverPageViewModel.Segments) = with(binding) {
        val context = requireContext()

        empty.visibility = View.GONE
        content.visibility = View.VISIBLE
        // With false passed here, descriptions are hidden only when the layout carries the
        // HideNewsRiverDescription feature.
        val adapter = getArticleAdapter(context, riverItems.stationLayout, riverItems.shortInfos, false)

        filter.setupListenersForFilterable(adapter as Filterable)

        // Filtering by the first chip on first load
        if (!filter.items.isNullOrEmpty()) {
            // Uses the text of the first chip. This happens only if the filter observer has
            // already filled the items; otherwise the list starts unfiltered. The filter is
            // applied before the adapter is attached.
            val aodChip = (filter.chipGroup.get(0) as Chip).text
            adapter.filter.filter(aodChip)
        }
        content.adapter = adapter
    }

    private fun showError(errorMsg: String) {
        binding.empty.visibility = View.VISIBLE
        binding.empty.text = errorMsg
    }

    private fun showStaticStationLayouts(station: Station, layouts: List<StationLayout>) {
        // A pause is sent by hand, and the holders are cleared, before the observer is removed,
        // because after removal the old adapter no longer gets lifecycle events.
        mStationLayoutAdapter?.onStateChanged(this, Lifecycle.Event.ON_PAUSE)
        mStationLayoutAdapter?.clearListOfAttachedHolders()
        mStationLayoutAdapter?.let { lifecycle.removeObserver(it) }

        // Keeps only the last two children of the root and drops everything earlier, which
        // includes views added by the previous populateAtopOf.
        binding.root.removeViews(0, binding.root.childCount - 2)

        StationLayoutAdapter.forStationLayouts(station, layouts).also {
            lifecycle.addObserver(it)
            it.populateAtopOf(binding.root)
            mStationLayoutAdapter = it
            // A resume is sent by hand because the observer was added while the fragment may
            // already be resumed.
            it.onStateChanged(this, Lifecycle.Event.ON_RESUME)
        }
    }

    private fun setFilterPanel(items: List<String>) {
        binding.filter.items = items
        // Checks the first item each time the labels change, so the panel never starts with
        // nothing selected.
        binding.filter.setChecked(0, true)
    }
}
