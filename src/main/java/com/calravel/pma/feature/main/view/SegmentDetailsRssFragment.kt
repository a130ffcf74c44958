/*
 * Shows an RSS-type segment as a filterable news-river list inside a collapsing app bar. The
 * header starts collapsed, with the title on the toolbar only. When either the loaded feed or the
 * segment carries NewsRiverHeader, it switches to an expanded header with title, image and HTML
 * subtitle. Loading goes through SegmentDetailsRssViewModel, whose progress LiveData drives a
 * progress view passed in by the creator. Each feed emission builds a StationLayout and a fresh
 * article adapter, then binds the filter to that adapter.
 */
package com.calravel.pma.feature.main.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.databinding.MainFragmentSegmentDetailsRssBinding
import com.calravel.pma.common.android.view.setTextOrGone
import com.calravel.pma.common.android.view.accessibilityFocus
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.DisplayStyle
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.logic.GetFilterCriteriaUseCase
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SegmentDetailsRssFragment(
    private val segment: Segment,
    private val progressBar: View
) : Hilt_SegmentDetailsRssFragment(R.layout.main_fragment_segment_details_rss) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Made visible before loading starts; from then on the view model's progress LiveData
        // controls it.
        progressBar.visibility = View.VISIBLE
        val vb = MainFragmentSegmentDetailsRssBinding.bind(view)
        // Lets links inside the HTML subtitle set in expandedHeader respond to taps.
        vb.headerSubtitle.movementMethod = LinkMovementMethod.getInstance()
        vb.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        vb.collapsedHeader()
        vb.recyclerView.setBackgroundColor(resources.getColor(R.color.river_view_background))
        vb.recyclerView.addItemDecoration(newsRiverItemDividerDecoration(requireContext()))
        // The view model is scoped to this fragment, and load runs on every view creation.
        val viewModel = ViewModelProvider(this)[SegmentDetailsRssViewModel::class.java]
        viewModel.load(segment)
        viewModel.apply {
            // Inside apply, progressBar is the view model's LiveData, so the passed-in view must
            // be reached through the fragment reference.
            progressBar.observe(viewLifecycleOwner) {
                this@SegmentDetailsRssFragment.progressBar.setDisplaying(it)
            }
            feed.observe(viewLifecycleOwner) { segmentFeed ->
                val feedDisplayFeatures = segmentFeed.displayFeatures
                val segmentDisplayFeatures = segment.displayFeatures
                // The flag on either the feed or the segment is enough to expand the header.
                if (feedDisplayFeatures.contains(DisplayFeature.NewsRiverHeader) || segmentDisplayFeatures.contains(
                        DisplayFeature.NewsRiverHeader
                    )
                ) {
                    vb.expandedHeader()
                }
                val filterItems =
                    GetFilterCriteriaUseCase.filterCriteriaForSegmentDetailsRss(
                        segment,
                        segmentFeed
                    )
                // An empty result leaves the filter's existing items untouched.
                if (filterItems.isNotEmpty()) {
                    vb.filter.items = filterItems
                }
                val stationLayout = StationLayout().apply {
                    // Falls back to the "RiverBox" style when the segment gives none.
                    displayStyle = DisplayStyle(segment.displayStyle ?: "RiverBox")
                    headerTitle = segment.title
                }
                val adapter =
                    NewsRiverPageFragment.getArticleAdapter(
                        requireContext(),
                        stationLayout,
                        segmentFeed.segmentShortInfos,
                        segment.displayFeatures.contains(
                            DisplayFeature.HideNewsRiverDescription
                        )
                    )
                vb.recyclerView.adapter = adapter
                // Listeners are bound to the newly created adapter on every emission.
                vb.filter.setupListenersForFilterable(adapter)
            }
        }
    }

    /**
     * Toolbar shows the plain title; the collapsing title and all header views are turned off.
     */
    private fun MainFragmentSegmentDetailsRssBinding.collapsedHeader() {
        toolbar.title = segment.title
        collapsingToolbarLayout.isTitleEnabled = false
        headerImageView.setDisplaying(false)
        headerSubtitle.setDisplaying(false)
        headerTitle.setDisplaying(false)
    }

    private fun MainFragmentSegmentDetailsRssBinding.expandedHeader() {
        collapsingToolbarLayout.isTitleEnabled = true
        setupTitleAnimation(appBarLayout, collapsingToolbarLayout, segment.title)
        headerTitle.setDisplaying(true)
        headerTitle.text = segment.title
        headerTitle.accessibilityFocus()
        // The segment description is HTML, so it is rendered in compact mode.
        headerSubtitle.setTextOrGone(HtmlCompat.fromHtml(segment.segmentDescription, HtmlCompat.FROM_HTML_MODE_COMPACT))
        headerImageView.setDisplaying(true)
        ImageLoader.getInstance().displayImage(segment.imageUrl, headerImageView)
    }

    private fun setupTitleAnimation(
        appBar: AppBarLayout,
        collapsingToolbar: CollapsingToolbarLayout,
        title: String?
    ) {
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Show the title only once the app bar is fully collapsed
                val collapsed = appBarLayout.totalScrollRange + verticalOffset == 0
                // verticalOffset is 0 when expanded and -totalScrollRange when fully collapsed, so
                // with a range of 300 an offset of -300 counts as collapsed. In any other position
                // the title is a single space.
                collapsingToolbar.title = if (collapsed) title else " "
            }
        })
    }
}
