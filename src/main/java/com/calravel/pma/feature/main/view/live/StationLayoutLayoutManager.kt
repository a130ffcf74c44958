/*
 * Gives full-height WebView items in a vertical list a computed exact height, and measures all
 * other children the way LinearLayoutManager does. onLayoutChildren holds the recycler and state
 * only while the layout pass runs, and measureChildWithMargins checks for them to tell a regular
 * pass from a measure call made outside it. During a pass, every measured child's size is cached
 * by layout position. A web view then gets at least a dp minimum height, stretched so that the
 * items before it, itself and the items after it fill the list height. Outside a pass, a web view
 * reuses its cached size, and any adapter or item change empties the cache.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calravel.commons.android.util.Ui

class StationLayoutLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Non-null only while onLayoutChildren runs; measureChildWithMargins uses their presence to
     * detect the regular layout pass.
     */
    private var recycler: RecyclerView.Recycler? = null
    private var state: RecyclerView.State? = null

    /**
     * Raw measured width and height, state bits included, keyed by adapter layout position;
     * positions shift on any item change, which is why every change callback clears it.
     */
    private val measuredSizeSpecCache = LinkedHashMap<Int, MeasuredSize>()

    /**
     * Reused for each call to getItemDecorInsetsForChild, so a returned Rect is valid only until
     * the next call.
     */
    private val cacheObjectDecorInsets = Rect()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        this.recycler = recycler
        this.state = state
        super.onLayoutChildren(recycler, state)
        // Cleared after super returns so that later measure calls take the cached-size branch.
        this.recycler = null
        this.state = null;
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        measuredSizeSpecCache.clear()
    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        super.onItemsChanged(recyclerView)
        measuredSizeSpecCache.clear()
    }

    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        super.onItemsAdded(recyclerView, positionStart, itemCount)
        measuredSizeSpecCache.clear()
    }

    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount)
        measuredSizeSpecCache.clear()
    }

    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount)
        measuredSizeSpecCache.clear()
    }

    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) {
        super.onItemsMoved(recyclerView, from, to, itemCount)
        measuredSizeSpecCache.clear()
    }

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {

        val recycler = this.recycler
        val state = this.state

        val viewLayoutPosition = child.recyclerViewLayoutParams.viewLayoutPosition
        // Only web views whose layout params ask for MATCH_PARENT height get custom sizing.
        val isHtmlStationLayout = child is WebView && child.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT
        if (recycler != null && state != null) {
            if (isHtmlStationLayout) {
                measureHtmlStationLayoutWithMargin(child, widthUsed, heightUsed, state, recycler)
            } else {
                super.measureChildWithMargins(child, widthUsed, heightUsed)
            }
            // Recorded after either branch so that a later web view can sum the heights of earlier
            // positions.
            measuredSizeSpecCache[viewLayoutPosition] = child.measuredSize

        } else {  //attempt to measure view out of regular measure phase
            if (isHtmlStationLayout) {
                // With no cached size for this position the web view is not measured here and
                // keeps its previous measurement.
                val measuredSize = measuredSizeSpecCache[viewLayoutPosition];
                measuredSize?.let {
                    child.measure(
                            View.MeasureSpec.makeMeasureSpec(measuredSize.widthSpec.size, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(measuredSize.heightSpec.size, View.MeasureSpec.EXACTLY)
                    )
                }
            } else {
                super.measureChildWithMargins(child, widthUsed, heightUsed)
                measuredSizeSpecCache[viewLayoutPosition] = child.measuredSize
            }
        }
    }

    private fun measureHtmlStationLayoutWithMargin(child: View, widthUsed: Int, heightUsed: Int, state: RecyclerView.State,
                                                   recycler: RecyclerView.Recycler) {
        // Decoration insets are added only to the horizontal margins; the height computed below
        // ignores vertical insets and margins.
        val insets = getItemDecorInsetsForChild(child)
        val lp: RecyclerView.LayoutParams = child.recyclerViewLayoutParams
        val rightMargin: Int = lp.rightMargin + insets.right
        val leftMargin: Int = lp.leftMargin + insets.left
        val widthSpec = LinearLayoutManager.getChildMeasureSpec(
                width,
                widthMode,
                paddingLeft + widthUsed + paddingRight + leftMargin + rightMargin,
                lp.width,
                canScrollHorizontally()
        )
        /*
        go with minimum html height:
           if previous and next elements are tall enough to fill the viewport, there is no need
           to preload more elements; otherwise the html layout grows to fill the remaining space
        */
        val viewLayoutPosition = lp.viewLayoutPosition
        // Missing cache entries for earlier positions count as zero height.
        var height = 0
        for (ind in 0 until viewLayoutPosition) {
            val size = measuredSizeSpecCache[ind]?.heightSpec
            size?.let {
                height += size.size
            }
        }
        var minHeight = getHtmlMinHeight(child)
        height += minHeight

        // Example with list height 1000, earlier items 300 and minimum 124: 424 is short, so later
        // items 200 and 200 are added for 824; with no items left, minHeight grows by 176 to 300.
        // If later items had pushed the total above 1000, minHeight would stay 124.
        if (height < getHeight()) {
            val totalItemCount = state.itemCount
            var ind = viewLayoutPosition + 1
            var largeEnough = height > getHeight()
            while (ind <= totalItemCount - 1 && !largeEnough) {

                val measuredSize = measuredSizeSpecCache[ind] ?: run {
                    // Uncached later positions are fetched from the recycler and measured with
                    // plain LinearLayoutManager measurement, even if they are web views, then
                    // cached.
                    val view = recycler.getViewForPosition(ind)
                    super.measureChildWithMargins(view, widthUsed, heightUsed)
                    val measuredSize = view.measuredSize
                    measuredSizeSpecCache[ind] = measuredSize
                    measuredSize
                }

                height += measuredSize.heightSpec.size
                largeEnough = height > getHeight()
                ind++
            }
            if (!largeEnough) {
                // A total exactly equal to the list height is not largeEnough but adds zero here.
                minHeight += getHeight() - height
            }
        }
        val heightSpec = View.MeasureSpec.makeMeasureSpec(minHeight, View.MeasureSpec.EXACTLY)
        child.measure(widthSpec, heightSpec);
    }

    private fun getItemDecorInsetsForChild(child: View): Rect {
        calculateItemDecorationsForChild(child, cacheObjectDecorInsets)
        return cacheObjectDecorInsets
    }

    /**
     * Holds the packed values from measuredWidthAndState and measuredHeightAndState, not
     * MeasureSpec values.
     */
    data class MeasuredSize(val widthSpec: MeasuredSpec, val heightSpec: MeasuredSpec)

    private val View.measuredSize
        get() = MeasuredSize(
                widthSpec = this.measuredWidthAndState.let { MeasuredSpec(it) },
                heightSpec = this.measuredHeightAndState.let { MeasuredSpec(it) }
        )

    /**
     * Splits a packed measured value into its pixel size (low bits) and its state flags (high
     * bits) without allocating.
     */
    @JvmInline
    value class MeasuredSpec(val value: Int) {
        val size get() = value and View.MEASURED_SIZE_MASK
        val state get() =   value and View.MEASURED_STATE_MASK
    }

    companion object {

        private const val TAG = "SlLayoutManager"

        /*
            some heuristic value that will affect size and scrolling system of html layouts:
            some minimal height that view should be measured
         */
        private const val HTML_STATION_LAYOUT_MIN_HEIGHT_DP = 124f



        /**
         * Result is in pixels, from Ui.dp2px with the view's context, so it varies with screen
         * density.
         */
        internal fun getHtmlMinHeight(view: View) = Ui.dp2px(view.context, HTML_STATION_LAYOUT_MIN_HEIGHT_DP)

        /**
         * The cast throws ClassCastException for a view whose layout params are not
         * RecyclerView.LayoutParams.
         */
        internal val View.recyclerViewLayoutParams get() = this.layoutParams as RecyclerView.LayoutParams
    }
}
