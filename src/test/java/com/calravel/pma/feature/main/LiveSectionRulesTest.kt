/*
 * Checks small rules that decide how a station's sections are drawn. Each test builds its inputs
 * in memory with two helpers and needs no server or Android runtime. layout makes a StationLayout
 * from a type, a style and overlay pairs. info makes a SegmentShortInfo with a title, one optional
 * category, an image and an air window. Each assertion gives one rule a small case and its
 * expected answer.
 */
package com.calravel.pma.feature.main

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.DisplayStyle
import com.calravel.pma.common.rbm.entity.ElementOverlay
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.gateway.SegmentFeedProvider
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase
import com.calravel.pma.feature.main.interactor.NewsRiverPageInteractor
import com.calravel.pma.feature.main.logic.GetFilterCriteriaUseCase
import com.calravel.pma.feature.main.logic.filterByCategory
import com.calravel.pma.feature.main.pres.isRssButRiverDisplayStyle
import com.calravel.pma.feature.main.view.NewsRiverItemStyle
import com.calravel.pma.feature.main.view.evaluateNewsRiverItemStyle
import java.time.ZonedDateTime
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Rules by which a station's sections are drawn: river-styled RSS, full web view channels, the
 * category filter, news river item styles and the river's current item and reload time.
 */
class LiveSectionRulesTest {

    /**
     * Because overlays is a vararg that follows a defaulted style, a caller that adds overlays
     * must pass the style by position, even as null, as the filter test does. Each pair becomes
     * one ElementOverlay with that type and value, added in order.
     */
    private fun layout(type: String, style: String? = null, vararg overlays: Pair<ElementOverlay.Type, String>) =
        StationLayout().apply {
            layoutType = type
            displayStyle = DisplayStyle(style)
            overlays.forEach { (t, v) -> elementOverlays.add(ElementOverlay().apply { this.type = t; value = v }) }
        }

    /**
     * Every info has id 1 and a categories set holding just its category, which is empty when the
     * category is null. image defaults to a URL, so items have a picture unless a test passes
     * null.
     */
    private fun info(
        title: String,
        category: String? = null,
        image: String? = "http://localhost/i.png",
        start: ZonedDateTime? = null,
        end: ZonedDateTime? = null
    ) = SegmentShortInfo(1, title, image, false, false, setOfNotNull(category), category, false, null, start, end, null)

    @Test
    fun riverStyledRssAndFullWebViewChannels() {
        // Both RiverBox and the lowercase riverlarge16x9 count as river styles, while med4x3 does
        // not.
        assertTrue(layout("RSS", "RiverBox").isRssButRiverDisplayStyle)
        assertTrue(layout("RSS", "riverlarge16x9").isRssButRiverDisplayStyle)
        assertFalse(layout("RSS", "med4x3").isRssButRiverDisplayStyle)
        // A river style alone is not enough, since the layout's type must also be RSS.
        assertFalse(layout("News River", "RiverBox").isRssButRiverDisplayStyle)

        val page = layout(DisplayFullWebViewUseCase.LAYOUT_TYPE)
        // A station counts as holding a full web view if any of its layouts is one; here it is the
        // second of two.
        val web = Station().apply { stationLayouts.addAll(listOf(layout("HTML"), page)) }
        assertTrue(DisplayFullWebViewUseCase.isFullWebView(page))
        assertTrue(DisplayFullWebViewUseCase.containsFullWebView(web))
        assertFalse(DisplayFullWebViewUseCase.containsFullWebView(Station().apply { stationLayouts.add(layout("HTML")) }))
    }

    @Test
    fun filterCriteriaAndCategoryFilter() {
        val items = listOf(info("a", "Politics"), info("b", "Sports"), info("c"))
        // Passing no category and passing All both return the whole list, including the item that
        // has no category.
        assertEquals(items, items.filterByCategory(null))
        assertEquals(items, items.filterByCategory("All"))
        assertEquals(listOf("a"), items.filterByCategory("Politics").map { it.title })

        val feed = SegmentFeedProvider.create(items, listOf("Politics", "Sports"), setOf(DisplayFeature.FilterPanel))
        // With FilterPanel, All comes first, followed by the feed's categories in their given
        // order.
        assertEquals(listOf("All", "Politics", "Sports"), GetFilterCriteriaUseCase(layout("RSS"), feed))
        val hideAll = SegmentFeedProvider.create(items, listOf("Politics"), setOf(DisplayFeature.FilterPanelHideAll))
        // FilterPanelHideAll lists the categories without the leading All.
        assertEquals(listOf("Politics"), GetFilterCriteriaUseCase(layout("RSS"), hideAll))
        val overlaid = layout(
            "RSS", null,
            ElementOverlay.Type.MAIN_DISPLAY_FEATURE to "FilterPanel",
            ElementOverlay.Type.MAIN_FILTER_CRITERIA to "Weather"
        )
        // When the feed is empty, overlays on the layout supply both the display feature and the
        // criteria, which gives All plus Weather.
        assertEquals(listOf("All", "Weather"), GetFilterCriteriaUseCase(overlaid, SegmentFeedProvider.emptyFeed()))
        // With no filter feature in either the layout or the feed, there are no criteria at all.
        assertEquals(emptyList<String>(), GetFilterCriteriaUseCase(layout("RSS"), SegmentFeedProvider.emptyFeed()))
    }

    @Test
    fun newsRiverItemStyles() {
        val river = layout("News River", "RiverBox")
        // A river item with an image gets a thumbnail, and without one it falls back to text only.
        assertEquals(NewsRiverItemStyle.THUMBNAIL, evaluateNewsRiverItemStyle(river, info("a")))
        assertEquals(NewsRiverItemStyle.TEXT_ONLY, evaluateNewsRiverItemStyle(river, info("a", image = null)))
        // riverlarge16x9 turns the same item into a large image.
        assertEquals(NewsRiverItemStyle.LARGE_IMAGE, evaluateNewsRiverItemStyle(layout("News River", "riverlarge16x9"), info("a")))
        val hidden = layout("News River", "riverlarge16x9", ElementOverlay.Type.DISPLAY_FEATURE to "HideThumbnail")
        // A HideThumbnail display-feature overlay wins over the style, so even an item with an
        // image is text only.
        assertEquals(NewsRiverItemStyle.TEXT_ONLY, evaluateNewsRiverItemStyle(hidden, info("a")))
    }

    @Test
    fun riverCurrentItemAndNextReload() {
        val now = ZonedDateTime.now()
        val infos = listOf(
            info("past", start = now.minusHours(2), end = now.minusHours(1)),
            info("onAir", start = now.minusMinutes(10), end = now.plusMinutes(20)),
            info("next", start = now.plusMinutes(20), end = now.plusMinutes(50))
        )
        // The current item is the one whose window holds now. onAir started ten minutes ago and
        // ends in twenty, so its index is 1. A list with only the past item has no current one.
        assertEquals(Optional.of(1), NewsRiverPageInteractor.indexOfCurrent(infos, now))
        assertEquals(Optional.empty<Int>(), NewsRiverPageInteractor.indexOfCurrent(infos.take(1), now))

        val period = 60L * 60 * 1000
        // The expected delays fit the sooner of the period and the time to the next change. With a
        // one-hour period, onAir ends and next starts in 20 minutes, so the delay is 20 minutes. A
        // 5-minute period is sooner than that, so it wins. With only a past item nothing lies
        // ahead, so the full period is returned.
        assertEquals(20L * 60 * 1000, NewsRiverPageInteractor.nextReloadDelayMillis(infos, now, period))
        assertEquals(5L * 60 * 1000, NewsRiverPageInteractor.nextReloadDelayMillis(infos, now, 5L * 60 * 1000))
        assertEquals(period, NewsRiverPageInteractor.nextReloadDelayMillis(infos.take(1), now, period))
    }
}
