/*
 * Shows a live-feed RSS section as a RecyclerView row. Binding reads an RssGridState from the
 * entry's extra. If that state already has a FeedConfiguration, the grid is built at once;
 * otherwise a progress bar shows until onReceiveAsyncResult fades the grid in. Building the grid
 * creates the adapter, the filter chips, the grid height, a vertical or horizontal
 * GridLayoutManager and the item decorations, and it may start a Handler-driven autoscroll. The
 * ViewHolder and the ScrollListener share rssGridState for the filter position and scroll offset,
 * and flagNotAllElementVisible for the show-more entry that addRssMore adds.
 */
package com.calravel.pma.feature.main.view.live

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.R
import com.calravel.async.AsyncExtra
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks
import com.calravel.commons.android.util.Ui
import com.calravel.commons.recyclerview.lifecycle.pres.MutableViewCollection
import com.calravel.databinding.ItemLiveRssBinding
import com.calravel.pma.common.android.view.inflate
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.android.widget.HorizontalChipFilterView
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.pma.feature.main.logic.FeedConfiguration
import com.calravel.pma.feature.main.logic.GetFilterCriteriaUseCase
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel
import com.calravel.pma.feature.main.pres.StationLayoutsViewStore
import com.calravel.pma.feature.main.pres.isRssButRiverDisplayStyle
import com.calravel.pma.feature.main.pres.mapper.StationLayoutToEntryMapper
import com.calravel.pma.feature.main.ui.ItemsPerPageIndicatorDecoration
import com.calravel.pma.feature.main.view.newsRiverItemDividerDecoration
import com.calravel.rbm.impl.TimeUtils
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlin.math.max
import kotlin.math.min

/**
 * Also listens for the async feed result and registers itself on the Application for activity
 * callbacks, so that autoscroll stops when its activity stops.
 */
class RssHolder(parent: ViewGroup) :
    Holder<LiveItemViewType.RSS, StationLayout>(parent.inflate(R.layout.item_live_rss)),
    AsyncExtra.Listener<FeedConfiguration, RssGridState, RssHolder>,
    DefaultActivityLifecycleCallbacks {

    /**
     * Hilt entry point that reaches the singleton StationLayoutsViewStore from a holder that is
     * not injected itself.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RssHolderInjections {
        fun stationLayoutViewStore(): StationLayoutsViewStore
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the holder. Each handled
     * message re-posts a copy of itself with the delay kept in arg1, so scrolling repeats every
     * delay until stop().
     */
    private inner class Autoscroll : Handler() {
        private val MSG_AUTOSCROLL = 1
        /**
         * A message that is already being handled checks this flag, so it does not re-post after
         * stop().
         */
        private var stopped = true

        fun start(delay: Long) {
            stopped = false
            val msg = obtainMessage(MSG_AUTOSCROLL, delay.toInt(), 0)
            sendMessageDelayed(msg, delay)
        }

        fun stop() {
            stopped = true
            removeMessages(MSG_AUTOSCROLL)
        }

        override fun handleMessage(msg: Message) {
            if (!stopped && msg.what == MSG_AUTOSCROLL) {
                scrollSegments()
                // A copy is posted because the Looper recycles the original message once
                // handleMessage returns.
                sendMessageDelayed(Message.obtain(msg), msg.arg1.toLong())
            }
        }

        private val ViewGroup.MarginLayoutParams.horizontalMargin: Int
            get() = leftMargin + rightMargin

        /**
         * Returns the pixels to scroll so that the next item whose center is right of the grid
         * center becomes centered. The step is one item pitch (width, margins and gap). Example:
         * grid 1000, item 300, gap 30, anchor x -100 gives pitch 330, centerInCycle
         * (500-230)%330=270 and distFromSnap 150-270=-120, so the result is 210. The next item
         * spans 230..530 and the one after spans 560..860 with center 710, which is 210 right of
         * 500. Returns 0 only when there is no child.
         */
        private fun getDistance(gridView: RecyclerView): Int {
            val gridWidth = gridView.width

            val anchorView: View? = gridView.getChildAt(0)
            if (anchorView == null) {
                return 0
            } else {
                val anchorWidth: Int = anchorView.width
                val lp = anchorView.layoutParams as RecyclerView.LayoutParams
                val anchorMargins: Int = lp.horizontalMargin
                val itemGapPx: Int = spaceItemDecoration.space
                val anchorShift = anchorMargins + anchorWidth + itemGapPx

                val anchorX = anchorView.x
                val centerInCycle = (gridWidth / 2.0f - (anchorX + anchorShift)) % anchorShift
                val distFromSnap = anchorWidth / 2.0f - centerInCycle

                val dist = (distFromSnap).toInt()

                // The Kotlin % keeps the sign of the left operand, so non-positive results move
                // forward by one pitch.
                return if (dist > 0) dist else dist + anchorShift
            }
        }

        private fun scrollSegments() {
            if (binding == null) return
            val gridView = binding.newsGridView

            // The work is posted so that the child positions and widths are read after the current
            // layout pass.
            gridView.post {
                val dist = getDistance(gridView)
                if (dist == 0) return@post

                if (gridView.canScrollHorizontally(1)) {
                    gridView.smoothScrollBy(dist, 0)
                } else {
                    // At the right end of the list it returns to the first item instead of
                    // stopping.
                    gridView.smoothScrollToPosition(0)
                }
            }
        }
    }

    /**
     * Stores the first visible position and the left offset of the first laid-out child on each
     * scroll-state change. onBind restores them with scrollToPositionWithOffset.
     */
    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val startView: View = layoutManager.getChildAt(0) ?: return
            val scrollDX = startView.left

            rssGridState!!.scrollDx = scrollDX
            rssGridState!!.position = firstVisiblePosition
        }
    }

    companion object {
        const val RSS_CATEGORY_HEIGHT = 20f

        const val TAG = "RssHolder"

        /**
         * Adds extra to the left padding and keeps the other sides; a negative extra shrinks the
         * padding.
         */
        internal fun increaseLeftPadding(view: View, extra: Int) {
            view.setPadding(
                view.paddingLeft + extra,
                view.getPaddingTop(),
                view.getPaddingRight(),
                view.getPaddingBottom()
            )
        }
    }

    /**
     * This 10dp gap is used both as the decoration space and in the column math in getColumns.
     */
    private val rssItemSpacingPx = Ui.dp2px(parent.context, 10F)
    private val spaceItemDecoration = SpaceItemDecoration(rssItemSpacingPx)

    private val binding: ItemLiveRssBinding = ItemLiveRssBinding.bind(itemView)
    private val gridView: RecyclerView = binding.newsGridView
    /**
     * Captured once at creation, so updLayoutManagerScroll can set an absolute padding on every
     * rebind instead of adding to it again.
     */
    private val gridBasePaddingLeft = gridView.paddingLeft

    private val autoscroll = Autoscroll()
    private val rssSnapHelper = LinearSnapHelper()

    private val context = itemView.context

    /**
     * Holds the bound entry's async state: feed data, station, layout, chosen filter position and
     * scroll position.
     */
    private var rssGridState: RssGridState? = null

    private val newsRiverListDivider = newsRiverItemDividerDecoration(context)
    private val itemsPerPageIndicatorDecoration = ItemsPerPageIndicatorDecoration()

    /**
     * Starts with one span; updLayoutManagerFitWidth and updLayoutManagerScroll later set the
     * orientation and span count for each layout.
     */
    init {
        val gridLayoutManager = object : GridLayoutManager(context, 1) {}
        SimpleSpanSizeLookup.createAndSetInto(gridLayoutManager)

        gridView.layoutManager = gridLayoutManager
        gridView.addOnScrollListener(ScrollListener())
        gridView.isVerticalScrollBarEnabled = false
        gridView.addItemDecoration(spaceItemDecoration)
    }

    /**
     * Set by showGrid or rowsNumber when items are cut off, and read by addRssMore;
     * animatedUpdateWith clears it first.
     */
    private var flagNotAllElementVisible = false
    /**
     * These two flags keep each decoration added at most once, because addItemDecoration would
     * stack duplicates.
     */
    private var newsRiverListDividerAdded = false
    private var newsRiverRssDotsAdded = false

    /**
     * Shows the grid right away when requestData() returns true and data is present. Otherwise it
     * hides the filter, detaches the adapter, shows the progress bar and sizes the grid for zero
     * items.
     */
    override fun onBind(item: StationLayout) {
        val extra = entry.extra as RssGridState
        val uploadData = extra.requestData()
        rssGridState = AsyncExtra.refresh(rssGridState, extra, this)
        val data = extra.data

        if (uploadData && data != null) {
            showGrid(item, data)

            if (item.isRssButRiverDisplayStyle || item.autoscrollDelay > 0) {
                // SnapHelper ignores an attach to the RecyclerView it already holds, so it is
                // detached first to force a fresh setup.
                rssSnapHelper.attachToRecyclerView(null)
                rssSnapHelper.attachToRecyclerView(gridView)
            }

            val layoutManager = gridView.getLayoutManager() as LinearLayoutManager
            // Restores the position and offset that ScrollListener saved.
            layoutManager.scrollToPositionWithOffset(extra.position, extra.scrollDx)
        } else {
            if (uploadData) {
                Log.w(TAG, "error providing rss", extra.result?.exceptionOrNull())
            }
            binding.run {
                filter.apply {
                    visibility = View.GONE
                    onItemSelectListener = null
                }

                progressBar.run { visibility = View.VISIBLE }
                newsGridView.run {
                    visibility = View.INVISIBLE
                    adapter = null
                }
            }
            // A null list counts as zero items, so only the height and the decorations change and
            // the layout manager is left as it is.
            updLayoutManager(stationLayout = item, segmentShortInfos = null)
        }

        // If the helper is already attached to gridView, this call does nothing.
        if (item.isRssButRiverDisplayStyle || item.autoscrollDelay > 0)
            rssSnapHelper.attachToRecyclerView(gridView)
    }

    override fun onReceiveAsyncResult(
        state: RssGridState,
        result: Result<FeedConfiguration>
    ) {
        // Only success updates the view; on failure the progress bar stays until a later bind logs
        // the error.
        if (result.isSuccess) {
            result.getOrThrow().also {
                animatedUpdateWith(it)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Application callbacks fire for every activity, so only this holder's own activity stops
        // autoscroll. showGrid registers the callbacks again when it restarts autoscroll.
        if (activity === context) {
            autoscroll.stop()
            (context as Activity).application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    /**
     * Clears flagNotAllElementVisible before showGrid recomputes it, so that addRssMore sees only
     * the new data.
     */
    private fun animatedUpdateWith(data: FeedConfiguration) {
        gridView.run { isFocusable = false }
        val fadein = AnimationUtils.loadAnimation(context, R.anim.fadein)
        fadein.reset()
        gridView.startAnimation(fadein)

        flagNotAllElementVisible = false
        showGrid(rssGridState!!.stationLayout, data)
        addRssMore()
    }

    /**
     * Inside the view store update for this station, inserts the entry from
     * processShowMoreViewLogic right after this holder's entry, if one is returned, and returns
     * the same collection.
     */
    private fun addRssMore() {
        val station = rssGridState!!.station
        val stationLayout = rssGridState!!.stationLayout
        val stationId = station.id

        EntryPointAccessors.fromApplication(context, RssHolderInjections::class.java)
            .stationLayoutViewStore()
            .updateItems(stationId) { collection: MutableViewCollection<LiveItemViewType<*>> ->
                val mapper = StationLayoutToEntryMapper(collection, station)
                val moreHolderEntry = StationLayoutsViewModel.processShowMoreViewLogic(mapper, stationLayout, flagNotAllElementVisible)
                if (moreHolderEntry != null) {
                    val entries = collection.entries
                    entries.add(entries.indexOf(entry) + 1, moreHolderEntry)
                }
                collection
            }
    }

    /**
     * Show content on the view.
     */
    private fun showGrid(stationLayout: StationLayout, data: FeedConfiguration) {
        // Only a fit-width river layout passes verticalCount to the adapter. Example:
        // verticalCount 5 with 8 items marks items as cut off.
        var verticalCount: Int? = null

        if (stationLayout.isFitWidth && stationLayout.isRssButRiverDisplayStyle) {
            if (stationLayout.verticalCount < data.segmentFeed.segmentShortInfos.size) {
                flagNotAllElementVisible = true
            }
            verticalCount = stationLayout.verticalCount
        }

        val segmentShortInfos = data.segmentFeed.segmentShortInfos
        val adapter = RssGridAdapter(
            gridView.context, stationLayout, data, verticalCount
        )
        // The filter runs before the layout manager update; its callback later resets the height
        // for the filtered count.
        updateFilter(stationLayout, data.segmentFeed, adapter)
        updLayoutManager(stationLayout, segmentShortInfos)

        gridView.adapter = adapter

        with(binding.progressBar) { setDisplaying(false) }
        gridView.setDisplaying(true)

        // Autoscroll
        val delayMillis = max(stationLayout.autoscrollDelay, 0)
        // The converted value is passed to autoscroll.start, which uses it directly as the Handler
        // delay in milliseconds.
        val delaySec = TimeUtils.seconds(delayMillis)
        autoscroll.stop()
        // Autoscroll runs only for scrolling layouts and not when touch accessibility is on.
        // Unregistering before registering keeps a single registration across rebinds.
        if (delaySec > 0 && !stationLayout.isFitWidth && !App.isAccessibilityWithTouchEnabled()) {
            autoscroll.start(delaySec)
            context.applicationContext.also {
                val app = (it as Application)
                app.unregisterActivityLifecycleCallbacks(this)
                app.registerActivityLifecycleCallbacks(this)
            }
        }
    }

    private fun updateFilter(stationLayout: StationLayout, feed: SegmentFeed,
                             filterable: Filterable)
    {
        // When the use case gives no criteria, the chip bar is hidden and the adapter stays
        // unfiltered.
        val filters = GetFilterCriteriaUseCase(stationLayout, feed)

        val noFilters = filters.isEmpty()
        binding.filter.setDisplaying(!noFilters)
        if (!noFilters) {
            binding.filter.items = filters

            // The saved filterPos selects the chip again and indexes filters, so the filter chosen
            // before a rebind is applied again.
            val filterState = rssGridState!!.filterPos
            val filter = filterable.filter
            // Filtering finishes asynchronously; the callback resizes the grid for the number of
            // items that remain.
            val completeCallback = Filter.FilterListener { count ->
                val maxHorizontalSize = Ui.getDisplayWidthPixels(context)
                with(binding.newsGridView.layoutParams) {
                    height = resolveGridHeight(stationLayout, maxHorizontalSize, count)
                }
            }
            binding.filter.apply {
                setChecked(filterState, true)
                filter.filter(filters[filterState], completeCallback)
                onItemSelectListener = HorizontalChipFilterView.OnItemSelectedListener { name, pos ->
                    filter.filter(name, completeCallback)
                    rssGridState!!.filterPos = pos
                }
            }
        }
    }

    /**
     * Switches the decorations by layout. The divider goes on fit-width river layouts. The page
     * dots go on river layouts that scroll, have no autoscroll and have more than one item. After
     * that it sets the height, and configures the layout manager only when data exists.
     */
    private fun updLayoutManager(stationLayout: StationLayout, segmentShortInfos: List<SegmentShortInfo>?) {
        val segmentShortInfosSize = segmentShortInfos?.size ?: 0

        if (stationLayout.isRssButRiverDisplayStyle && stationLayout.isFitWidth) {
            if (!newsRiverListDividerAdded) {
                gridView.addItemDecoration(newsRiverListDivider)
                newsRiverListDividerAdded = true
            }
        } else {
            if (newsRiverListDividerAdded) {
                gridView.removeItemDecoration(newsRiverListDivider)
                newsRiverListDividerAdded = false
            }
        }

        if (stationLayout.isRssButRiverDisplayStyle && !stationLayout.isFitWidth &&
            stationLayout.autoscrollDelay <= 0 && segmentShortInfosSize > 1
        ) {
            if (!newsRiverRssDotsAdded) {
                gridView.addItemDecoration(itemsPerPageIndicatorDecoration)
                newsRiverRssDotsAdded = true
            }
        } else {
            if (newsRiverRssDotsAdded) {
                gridView.removeItemDecoration(itemsPerPageIndicatorDecoration)
                newsRiverRssDotsAdded = false
            }
        }

        val maxHorizontalSize = Ui.getDisplayWidthPixels(context)

        with(gridView.layoutParams) { height =
            resolveGridHeight(stationLayout, maxHorizontalSize, segmentShortInfosSize)
        }
        if (segmentShortInfos != null) {
            if (stationLayout.isFitWidth) {
                updLayoutManagerFitWidth(stationLayout, maxHorizontalSize, segmentShortInfos.size)
            } else {
                updLayoutManagerScroll(stationLayout)
            }
        }
    }

    /**
     * River layouts wrap their content. Other layouts sum the row heights, an optional 20dp title
     * and 10dp for each gap including the outer ones. Example: 2 rows give 2*itemHeight plus 30dp.
     */
    private fun resolveGridHeight(
        stationLayout: StationLayout,
        maxHorizontalSize: Int,
        segmentShortInfosSize: Int
    ): Int {
        if (stationLayout.isRssButRiverDisplayStyle) {
            return ViewGroup.MarginLayoutParams.WRAP_CONTENT
        }

        val rows = rowsNumber(stationLayout, maxHorizontalSize, segmentShortInfosSize)
        val titleHeight = if (stationLayout.isShowCategoryName)
            Ui.dp2px(context, RSS_CATEGORY_HEIGHT)
        else 0

        return rows * RssItem.resolveHeight(stationLayout, maxHorizontalSize) +
                titleHeight +
                Ui.dp2px(context, (rows + 1) * 10f)
    }

    /**
     * A fit-width grid uses ceil(items/columns) rows, capped at verticalCount, and marks items as
     * cut off when capped. Example: 7 items in 3 columns is 3 rows, which becomes 2 when
     * verticalCount is 2. A fit-width river uses one row per item, and scrolling layouts use
     * verticalCount.
     */
    private fun rowsNumber(
        stationLayout: StationLayout,
        maxHorizontalSize: Int,
        segmentShortInfosSize: Int
    ): Int {
        val verticalCount = stationLayout.verticalCount

        return if (stationLayout.isFitWidth && !stationLayout.isRssButRiverDisplayStyle) {
            val horizontalCount = getColumns(stationLayout, maxHorizontalSize)
            val reminder = if (segmentShortInfosSize % horizontalCount != 0) 1 else 0
            val rows = segmentShortInfosSize / horizontalCount + reminder
            if (rows > verticalCount) {
                flagNotAllElementVisible = true
            }

            min(verticalCount, rows)
        } else if (stationLayout.isFitWidth && stationLayout.isRssButRiverDisplayStyle) {
            segmentShortInfosSize
        } else {
            verticalCount
        }
    }

    /**
     * Fit-width layouts scroll vertically with one span per column, so every item fits the screen
     * width.
     */
    private fun updLayoutManagerFitWidth(
        stationLayout: StationLayout,
        maxHorizontalSize: Int,
        segmentShortInfosSize: Int
    ) {
        gridView.isHorizontalScrollBarEnabled = false

        val gridLayoutManager = gridView.layoutManager as GridLayoutManager

        gridLayoutManager.apply {
            reverseLayout = false
            orientation = RecyclerView.VERTICAL
            spanCount = getColumns(stationLayout, maxHorizontalSize, segmentShortInfosSize)
        }
        spaceItemDecoration.space = itemSpaceFor(stationLayout)
    }

    private fun updLayoutManagerScroll(stationLayout: StationLayout) {
        val paddingExtraResId = R.dimen.stationLayoutRssHorizontalGridPaddingLeftExtra
        val paddingExtra = gridView.resources.getDimensionPixelSize(paddingExtraResId)
        if (paddingExtra != 0) {
            // The extra is computed against the current padding, so the left padding ends as base
            // plus paddingExtra however often this runs.
            increaseLeftPadding(gridView, gridBasePaddingLeft + paddingExtra - gridView.paddingLeft)
        }

        gridView.isHorizontalScrollBarEnabled = true

        val verticalCount = stationLayout.verticalCount
        // In a horizontal grid the spans are rows, so verticalCount sets how many rows scroll
        // together.
        with(gridView.layoutManager as GridLayoutManager) {
            reverseLayout = false
            orientation = RecyclerView.HORIZONTAL
            spanCount = verticalCount
        }
        spaceItemDecoration.space = itemSpaceFor(stationLayout)
    }

    private fun itemSpaceFor(stationLayout: StationLayout) =
        if (stationLayout.isRssButRiverDisplayStyle) 0 else rssItemSpacingPx

    /**
     * River layouts, and layouts whose displayStyle is fit-width, use one column. Other layouts
     * use floor((width-gap)/(itemWidth+gap)) columns. Example: 1080 wide, gap 30, item 320 gives
     * 1050/350=3, reduced to 2 when only 2 items exist. The default of 0 items keeps 3, and the
     * result is never below 1.
     */
    private fun getColumns(stationLayout: StationLayout,
                           maxHorizontalSize: Int,
                           segmentShortInfosSize: Int = 0): Int {
        val expectedSegmentWidth = if (stationLayout.isRssButRiverDisplayStyle) {
            null
        } else {
            RssItem.resolveWidthForFixedSize(stationLayout.displayStyle)
        }

        val expectedHorizontalCount =
            if (!stationLayout.displayStyle.isFitWidth && expectedSegmentWidth != null) {
                ((maxHorizontalSize - rssItemSpacingPx) /
                        (expectedSegmentWidth + rssItemSpacingPx)).toInt()
            } else 1

        val cols = if (segmentShortInfosSize in 1 until expectedHorizontalCount) {
            segmentShortInfosSize
        } else {
            expectedHorizontalCount
        }

        return if (cols >= 1) cols else 1
    }

    /**
     * Every item takes one span, so the span index and row come straight from the position.
     * Example: position 7 with 3 spans is span 1 of row 2.
     */
    class SimpleSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanIndex(position: Int, spanCount: Int): Int = position % spanCount

        override fun getSpanGroupIndex(adapterPosition: Int, spanCount: Int): Int =
            adapterPosition / spanCount

        override fun getSpanSize(position: Int): Int = 1

        companion object {
            fun createAndSetInto(gridLayoutManager: GridLayoutManager) {
                val simpleSpanSizeLookup = SimpleSpanSizeLookup()
                gridLayoutManager.spanSizeLookup = simpleSpanSizeLookup
            }
        }
    }
}
