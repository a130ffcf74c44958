/*
 * Builds the filter labels shown for a station layout or a segment. The invoke path picks a
 * FilterPanelHideAll or FilterPanel overlay from the layout and derives criteria from the feed's
 * display features. It keeps the feed criteria unless they are empty or the overlay forces an
 * override. FilterPanel paths prepend "All" when missing; HideAll paths pass the list through
 * unchanged.
 */
package com.calravel.pma.feature.main.logic

import com.calravel.pma.common.rbm.entity.DisplayFeature.FilterPanel
import com.calravel.pma.common.rbm.entity.DisplayFeature.FilterPanelHideAll
import com.calravel.pma.common.rbm.entity.ElementOverlay
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.enitity.SegmentFeed

object GetFilterCriteriaUseCase {

    operator fun invoke(stationLayout: StationLayout, data: SegmentFeed?): List<String> =
        getFilterCriteria(stationLayout, data)


    /**
     * Example: [News, Sports] becomes [All, News, Sports]; an empty list or one already holding
     * All is returned as is.
     */
    private fun ensureItemsHaveAll(list: List<String>): List<String> =
        list.takeIf { it.isEmpty() || it.contains("All") } ?: listOf("All") + list

    private fun ensureNoAll(list: List<String>): List<String> = list

    /**
     * The feed's display features take priority over the segment's, and HideAll over FilterPanel
     * at each level; with neither flag the result is empty.
     */
    fun filterCriteriaForSegmentDetailsRss(segment: Segment, segmentFeed: SegmentFeed): List<String> =
        with(segmentFeed.displayFeatures) {
            val dataFeatures = segment.displayFeatures

            when {
                contains(FilterPanelHideAll) ->
                    ensureNoAll(segmentFeed.filterCriteria)

                dataFeatures.contains(FilterPanelHideAll) ->
                    ensureNoAll(segment.filterCriteria)

                contains(FilterPanel) ->
                    ensureItemsHaveAll(segmentFeed.filterCriteria)

                dataFeatures.contains(FilterPanel) ->
                    ensureItemsHaveAll(segment.filterCriteria)

                else -> emptyList()
            }
        }


    private fun getFilterCriteria(stationLayout: StationLayout, data: SegmentFeed?): List<String> {
        // A HideAll overlay is chosen over a FilterPanel overlay when both are present.
        val filterPanelDisplayFeature = stationLayout.elementOverlays.find {
            it.type == ElementOverlay.Type.MAIN_DISPLAY_FEATURE &&
                    it.value == "FilterPanelHideAll"
        } ?: stationLayout.elementOverlays.find {
            it.type == ElementOverlay.Type.MAIN_DISPLAY_FEATURE &&
                    it.value == "FilterPanel"
        }

        val dataFilterCriteria = data?.filterCriteriaOrNull() ?: emptyList()

        val getOverlayFilterCriteria: (String) -> List<String> = {
            val filterCriteria =
                stationLayout.elementOverlays.filter { it.type == ElementOverlay.Type.MAIN_FILTER_CRITERIA }
                    .map { it.value }

            when (it) {
                "FilterPanel" -> ensureItemsHaveAll(filterCriteria)
                "FilterPanelHideAll" -> ensureNoAll(filterCriteria)

                else -> filterCriteria
            }
        }

        // Example: feed criteria [A] with no forced overlay give [A]; a forced FilterPanel overlay
        // with overlay criteria [B] gives [All, B]. With no panel overlay the feed criteria,
        // possibly empty, are returned.
        return if (filterPanelDisplayFeature?.forceOverride == true || dataFilterCriteria.isEmpty()) {
            filterPanelDisplayFeature?.value?.let { getOverlayFilterCriteria(it) } ?: dataFilterCriteria
        } else {
            dataFilterCriteria
        }
    }


    private fun SegmentFeed.filterCriteriaOrNull(): List<String>? {
         filterCriteria.takeIf { displayFeatures.contains(FilterPanelHideAll) }?.let {
            return ensureNoAll(it)
        }
        filterCriteria.takeIf { displayFeatures.contains(FilterPanel) }?.let {
            return ensureItemsHaveAll(it)
        }

        return null
    }

}
