/*
 * Builds and keeps up to date the list of view entries shown for one station, storing the list,
 * scroll position and last reload time per station id in StationLayoutsViewStore. The station
 * either contains a news river or not, and that choice fixes both the background and how reload()
 * works. Plain stations rebuild every entry from the live station layouts at once. News river
 * stations first show the layouts before the river, then load the segment feed in the background
 * and append its filter panel, ads and segments. After a load, a timer invalidates the list and
 * moves the scroll position when the next segment starts or ends; reloads come from manual refresh
 * events and from the periodic `reloading` flow while it is collected.
 */
package com.calravel.pma.feature.main.pres

import android.content.Context
import android.util.Log
import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.R
import com.calravel.common.ktx.java.time.ClosedTimeInterval
import com.calravel.commons.recyclerview.lifecycle.pres.MutableViewCollection
import com.calravel.commons.recyclerview.lifecycle.pres.ViewCollection
import com.calravel.commons.recyclerview.lifecycle.pres.ViewEntry
import com.calravel.model.Model
import com.calravel.pma.StationService
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.pma.feature.main.logic.ClickFeedTitleToShowMoreUseCase
import com.calravel.pma.feature.main.logic.GetFilterCriteriaUseCase
import com.calravel.pma.feature.main.logic.IntermixAdsInNewsRiverUseCase
import com.calravel.pma.feature.main.logic.LoadSegmentUseCase
import com.calravel.pma.feature.main.logic.filterByCategory
import com.calravel.pma.feature.main.pres.mapper.StationLayoutToEntryMapper
import com.calravel.pma.feature.main.presenter.NewsRiverPageViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class StationLayoutsViewModel @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val model: Model,
    stationService: StationService,
    private val loadSegmentsUseCase: LoadSegmentUseCase,
    private val stationLayoutsViewStore: StationLayoutsViewStore,
    private val liveManualRefreshNotifier: LiveManualRefreshNotifier,
    staRepo: ChannelConfigProvider,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The saved state must hold "station_id", otherwise `!!` throws; reading it as Number accepts
     * any numeric type stored there.
     */
    private val stationId: Int = savedStateHandle.get<Number>("station_id")!!.toInt()
    private val station: Station = stationService.getStation(stationId)
    /**
     * The mode is fixed for the lifetime of this ViewModel, so a station that gains or loses a
     * news river only changes behaviour in a new instance.
     */
    private val newsRiverMode = station.containsNewsRiver()

    val items: LiveData<ViewCollection<LiveItemViewType<*>>> =
        stationLayoutsViewStore.contentLiveData(stationId)

    /**
     * Only plain stations read the background colour from the channel config; news river stations
     * use a fixed marker instead.
     */
    private val background: Background = if (newsRiverMode) {
        Background.ForNewsRiver
    } else {
        staRepo.getChannelConfig(stationId).station_layouts_view_background
            .let(Background::Default)
    }
    val backgroundState: LiveData<Background> = MutableLiveData(background)

    // Restored from the view store, so the list keeps its position for this station.
    val scrollPos: LiveData<Int> = MutableLiveData<Int>().apply {
        stationLayoutsViewStore.scrollPos[stationId]?.let { value = it }
    }
    /**
     * The getter throws IllegalStateException while no position has been set or restored; the
     * setter also writes the view store, so the position survives a new ViewModel for the same
     * station.
     */
    private var _scrollPos: Int
        get() = checkNotNull(scrollPos.value)
        set(value) {
            scrollPos.m.value = value
            stationLayoutsViewStore.scrollPos[stationId] = value
        }

    val invalidateList: LiveData<Unit> = MutableLiveData()

    private var nextPosJob: Job? = null

    /**
     * 1000 × 60 × 15 = 900000 ms, i.e. 15 minutes.
     */
    private val stationLayoutUpdatePeriodMillis = 1000L * 60 * 15
    /**
     * The resource value is in minutes; for example 5 becomes 300000 ms.
     */
    private val newsRiverUpdatePeriodMillis: Long =
        1000L * 60 * ctx.resources.getInteger(R.integer.riverRefreshPeriodMinutes)
    private val channelReloadPeriod =
        if (newsRiverMode) newsRiverUpdatePeriodMillis else stationLayoutUpdatePeriodMillis

    /**
     * A cold flow that only runs while collected. The first wait is the rest of the period since
     * the stored timestamp: with a 900000 ms period and the last reload 600000 ms ago it waits
     * 300000 ms. With no timestamp, 0 is used, the delay is negative and delay() returns at once,
     * so the first reload happens right away.
     */
    val reloading: Flow<Unit> = flow {
        val currentTimeMillis = Clock.System.now().toEpochMilliseconds()
        val timestamp = stationLayoutsViewStore.timestamps[stationId] ?: 0L
        val timePassed = currentTimeMillis - timestamp
        delay(channelReloadPeriod - timePassed)
        while (true) {
            reload()
            stationLayoutsViewStore.timestamps[station.id] = Clock.System.now().toEpochMilliseconds()
            delay(channelReloadPeriod)
        }
    }

    /**
     * Default carries an ARGB colour int; ForNewsRiver has no colour of its own.
     */
    sealed interface Background {
        data class Default(@ColorInt val color: Int) : Background
        data object ForNewsRiver : Background
    }

    /**
     * Manual refresh events trigger reload() for as long as viewModelScope is active, in both
     * modes.
     */
    init {
        if (newsRiverMode) {
            viewModelScope.launch {
                liveManualRefreshNotifier.refresh.collect { reload() }
            }
        } else {
            viewModelScope.launch {
                liveManualRefreshNotifier.refresh.collect { reload() }
            }
        }
    }

    fun reload() {
        when(newsRiverMode) {
            true -> {
                val newsRiver = checkNotNull(station.findNewsRiver())
                val itemsValue = items.value
                // Only an existing but empty collection counts here; while items has no value yet
                // this step is skipped.
                if (itemsValue?.entries?.isEmpty() == true) {
                    /*
                    Show the content before the news river while only the river itself is loaded.
                    * */
                    populateItemsBeforeRiverContent(newsRiver)
                }
                // Returns Unit; the river itself arrives later through the coroutine started
                // there.
                return loadingRiverStationLayout(station, newsRiver)
            }

            // Synchronous path: the whole collection is cleared and refilled from the live layouts
            // inside one store update.
            false -> updateItems {
                it.entries.clear()
                val layouts = model.getLiveStationLayouts(station)
                val mapper = StationLayoutToEntryMapper(it, station)
                it.entries += layouts.flatMap { sl ->
                    with(mapper) { sl.toEntries(false) }
                }
                it
            }
        }
    }

    /**
     * Clears the collection, so each call replaces any river entries that were there before; the
     * title entry of the river is added only when the mapper produces one.
     */
    private fun populateItemsBeforeRiverContent(newsRiver: StationLayout) = updateItems {
        it.entries.clear()
        val layouts = with(NewsRiverPageViewModel) {
            model.getLiveStationLayouts(station).takeAllBeforeNewRiver()
        }
        val mapper = StationLayoutToEntryMapper(it, station)
        it.entries += layouts.flatMap {
            sl -> with(mapper) { sl.toEntries(false) }
        }

        // add title
        with(mapper) { newsRiver.titleEntryOrNull() }?.let { entry ->
            it.entries += entry
        }
        it
    }

    /**
     * The load runs in viewModelScope, so it is cancelled with the ViewModel and its result is
     * applied on that scope.
     */
    private fun loadingRiverStationLayout(station: Station, stationLayout: StationLayout) {
        viewModelScope.launch {
            loadSegmentsUseCase(station, stationLayout).run {
                onSuccess { onSegmentLoaded(station, stationLayout, it) }
                onFailure { onLoadingError(it) }
            }
        }
    }

    /**
     * A failed load is only logged; the entries already in the store stay as they are.
     */
    private fun onLoadingError(throwable: Throwable) {
        Log.e(TAG, "Failed to load news river segments", throwable)
    }

    private fun onSegmentLoaded(station: Station, newsRiver: StationLayout, feed: SegmentFeed) {
        // The prefix is rebuilt first, so the river entries are appended after a fresh prefix and
        // currentCount below is exactly its size.
        populateItemsBeforeRiverContent(newsRiver)
        var nextScrollPos: Int? = null
        updateItems {
            val mapper = StationLayoutToEntryMapper(vc = it, station = station)
            val currentCount = it.entries.size

            val currentSegmentIndex = indexOfCurrent(feed.segmentShortInfos)

            // Index 0 or -1 (no current segment) leaves the scroll position unchanged. Example: 3
            // prefix entries and current segment index 2 give position 5.
            if (currentSegmentIndex > 0)
                nextScrollPos = currentSegmentIndex + currentCount

            scheduleScrollToNextPosition(feed.segmentShortInfos, indexOffset = currentCount)
            it.entries += riverSegmentsWithFilter(mapper, station, newsRiver, feed)
            it
        }
        // Set after updateItems so the store already holds the new entries when the scroll
        // position changes.
        nextScrollPos?.let { _scrollPos = it }
    }

    private fun scheduleScrollToNextPosition(
        infos: List<SegmentShortInfo>,
        indexOffset: Int
    ) {
        // Cancels any earlier timer so only one pending invalidation exists at a time.
        nextPosJob?.cancel()
        // When no segment boundary lies in the future, the delay is null and no job is started.
        nextPosJob = delayToNextInvalidate(infos)?.let { delayMillis ->
            viewModelScope.launch {
                delay(delayMillis)
                val currentSegmentIndex = indexOfCurrent(infos)
                if (currentSegmentIndex > 0) {
                    _scrollPos = currentSegmentIndex + indexOffset
                }
                // Emitted even when no segment is current, so the UI can redraw items whose state
                // depends on the time.
                invalidateList.m.value = Unit
            }
        }
    }

    /**
     * Example: at 10:00 with segments 09:00–10:30 and 10:30–11:00, the future points are 10:30 and
     * 11:00, so the result is 1800000 ms; null when no point is later than now.
     */
    private fun delayToNextInvalidate(infos: List<SegmentShortInfo>): Long? {
        val now = ZonedDateTime.now()
        return infos
            // collect start and end points of all segments
            .flatMap { listOfNotNull(it.startDate, it.endDate) }
            .filter {
                // select next future times for start and end points for next time
                now < it
            }
            .map { nextDate ->
                // find a distance to next time point
                Duration.between(now, nextDate).toMillis()
            }
            // find the nearest time point
            .minOfOrNull { it }
    }

    /**
     * Returns -1 when no segment's interval contains the current time.
     */
    internal fun indexOfCurrent(shortInfos: List<SegmentShortInfo>): Int {
        val now = ZonedDateTime.now()
        return shortInfos.indexOfFirst { info -> info.isEnabledAt(now) }
    }

    /**
     * Null start or end dates are passed to ClosedTimeInterval as they are; only the INSIDE
     * relation counts as enabled.
     */
    private fun SegmentShortInfo.isEnabledAt(dateTime: ZonedDateTime): Boolean {
        val timeInterval = ClosedTimeInterval(startDate, endDate)
        return timeInterval.relationOf(dateTime) == ClosedTimeInterval.Relation.INSIDE
    }

    /**
     * An unchecked cast that throws at runtime unless the LiveData is a MutableLiveData; it is
     * used only on fields created as MutableLiveData.
     */
    @Suppress("UNCHECKED_CAST")
    private val <T> LiveData<T>.m: MutableLiveData<T>
        get() = this as MutableLiveData<T>

    /**
     * All list changes go through the store, which keys the collection by stationId.
     */
    private fun updateItems(block: (MutableViewCollection<LiveItemViewType<*>>) -> ViewCollection<LiveItemViewType<*>>) {
        stationLayoutsViewStore.updateItems(stationId, block)
    }

    companion object {
        private const val TAG = "StationLayoutsViewModel"

        fun riverSegmentToEntries(
            mapper: StationLayoutToEntryMapper,
            station: Station,
            stationLayout: StationLayout,
            segmentShortInfos: List<SegmentShortInfo>
        ): List<ViewEntry<Any>> {

            // Returns the segments with ads mixed in, as StationLayout banner ads, VisualAd image
            // ads and SegmentShortInfo items.
            val fullList = IntermixAdsInNewsRiverUseCase(
                station,
                stationLayout,
                segmentShortInfos
            )

            // Only layouts that are not news rivers and have a positive verticalCount are cut; a
            // news river always shows every item.
            val limit = stationLayout.verticalCount.takeIf { it > 0 && !stationLayout.isNewsRiver }

            val limitedList = limit?.let { fullList.take(it) } ?: fullList

            // The index passed to banner ads is the position in the limited list; items of any
            // other type are dropped.
            val entries = limitedList.mapIndexedNotNull { index, item ->
                when(item) {
                    is StationLayout -> mapper.newsRiverBannerAd(item, index)
                    is VisualAd -> mapper.newsRiverImageAd(item)
                    is SegmentShortInfo -> mapper.newsRiverSegment(stationLayout, item)
                    else -> null
                }
            }.toMutableList()

            val showMoreEntry = processShowMoreViewLogic(
                mapper = mapper,
                stationLayout = stationLayout,
                actuallyHasMore = fullList.count() > limitedList.count(),
            )
            showMoreEntry?.let(entries::add)

            return entries
        }

        internal fun processShowMoreViewLogic(
            mapper: StationLayoutToEntryMapper,
            stationLayout: StationLayout,
            actuallyHasMore: Boolean
        ): ViewEntry<StationLayout>? {

            // The two checks are independent, so the title may be replaced and a show-more entry
            // returned for the same layout.
            if (with(ClickFeedTitleToShowMoreUseCase) { stationLayout.hasMoreToShowInTitle(actuallyHasMore) }) {
                replaceTitleEntry(mapper, stationLayout, actuallyHasMore)
            }

            if (with(ClickFeedTitleToShowMoreUseCase) { stationLayout.hasMoreToShowBelowLeft(actuallyHasMore) }) {
                return mapper.showMore(stationLayout)
            }

            return null
        }

        private fun replaceTitleEntry(
            mapper: StationLayoutToEntryMapper,
            stationLayout: StationLayout,
            hasMore: Boolean
        ) {
            val viewCollection = mapper.vc
            // Finds the first title entry in the mapper's collection that is tagged with this
            // layout and replaces it in place; if none is found nothing changes.
            val titleEntryIndex = viewCollection.entries.indexOfFirst { entry ->
                viewCollection.viewTypes[entry.viewTypeIndex] is LiveItemViewType.TITLE &&
                    stationLayout in entry.tags
            }
            if (titleEntryIndex > -1) {
                viewCollection.entries[titleEntryIndex] = mapper.title(
                    stationLayout,
                    hasMore
                )
            }
        }

        fun riverSegmentsWithFilter(
            mapper: StationLayoutToEntryMapper,
            station: Station,
            stationLayout: StationLayout,
            feed: SegmentFeed
        ): List<ViewEntry<Any>> {
            // The first criterion is taken as the selected category, and the filter panel is built
            // only when criteria exist.
            val filterCriteria = GetFilterCriteriaUseCase(stationLayout, feed)
            val filter = filterCriteria.takeIf { it.isNotEmpty() }?.let {
                mapper.filterPanel(stationLayout, feed, it)
            }
            val selectedCategory = filterCriteria.firstOrNull()
            // Segment entries are tagged with the filter panel object, so they can be found as
            // linked to it; without a filter they stay untagged.
            return listOfNotNull(filter) + riverSegmentToEntries(
                mapper,
                station,
                stationLayout,
                feed.segmentShortInfos.filterByCategory(selectedCategory),
            ).linkWithNotNull(filter)
        }

        /**
         * Mutates the tags of every entry and returns the same list, cast to the wider type.
         */
        fun <T : Any> List<ViewEntry<out T>>.linkWith(obj: Any): List<ViewEntry<T>> {
            forEach {
                it.tags += obj
            }
            @Suppress("UNCHECKED_CAST")
            return this as List<ViewEntry<T>>
        }

        fun <T : Any> ViewEntry<out T>.linkWith(obj: Any): ViewEntry<T> {
            tags += obj
            @Suppress("UNCHECKED_CAST")
            return this as ViewEntry<T>
        }

        /**
         * Adds the tag only for a non-null object; the list is returned either way.
         */
        private fun <T : Any> List<ViewEntry<out T>>.linkWithNotNull(obj: Any?): List<ViewEntry<T>> {
            if (obj != null) {
                linkWith<T>(obj)
            }
            @Suppress("UNCHECKED_CAST")
            return this as List<ViewEntry<T>>
        }
    }
}
