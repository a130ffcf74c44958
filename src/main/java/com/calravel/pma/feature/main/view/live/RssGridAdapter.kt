/*
 * Feeds RSS tiles to a RecyclerView and lets a category filter narrow them. items holds the
 * current list, capped when verticalCount is set. When infinite scroll is on and items isn't
 * empty, an EndlessItems wraps that list, and the adapter reports Int.MAX_VALUE positions and
 * draws tiles from the wrapper lazily. Each filter result starts again from the full feed,
 * re-applies the cap and rebuilds the wrapper before a full refresh.
 */
package com.calravel.pma.feature.main.view.live

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.calravel.common.collect.intermix
import com.calravel.common.math.weightedUniformDistribution
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.core.navigation.handleSegmentClick
import com.calravel.pma.feature.main.logic.FeedConfiguration
import com.calravel.pma.feature.main.logic.filterByCategory
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * The tiles of an RSS section. verticalCount, when given, caps the tiles shown. An endless grid
 * repeats its items with the configured tile ads mixed in. Filtering takes a category name.
 */
class RssGridAdapter(
    private val context: Context,
    private val stationLayout: StationLayout,
    private val data: FeedConfiguration,
    private val verticalCount: Int?
) : RecyclerView.Adapter<RssGridAdapter.TileHolder>(), Filterable {

    class TileHolder(val item: RssItem) : RecyclerView.ViewHolder(item)

    private val all = data.segmentFeed.segmentShortInfos
    private var items: List<SegmentShortInfo> = limited(all)
    private var endless: EndlessItems? = null

    init {
        resetEndless()
    }

    /**
     * A cap of 3 on 10 items keeps the first 3; a null cap keeps them all.
     */
    private fun limited(list: List<SegmentShortInfo>) = verticalCount?.let { list.take(it) } ?: list

    private fun resetEndless() {
        // An empty list stays finite, because cycling an empty source would never produce an
        // element; the adapter then reports zero items.
        endless = if (data.shouldInfiniteScroll && items.isNotEmpty()) EndlessItems(items) else null
    }

    /**
     * The items repeated without end, with the tile ads mixed in, materialised as far as shown.
     */
    private inner class EndlessItems(source: List<SegmentShortInfo>) {
        private val cache = ArrayList<SegmentShortInfo>()
        /**
         * The supplier returns the same list each time, so flattening the sequence gives the items
         * over and over without end.
         */
        private val iterator: Iterator<SegmentShortInfo> = generateSequence { source }.flatten().iterator().let { cycled ->
            val ads = data.tileAdConfig
            // Without an ad config the plain cycle is used as it is.
            if (ads == null) cycled else cycled.intermix(ads.ads.weightedUniformDistribution(), ads.skip, ads.period)
        }

        operator fun get(position: Int): SegmentShortInfo {
            // Fills the cache up to the requested position, so asking for position 50 first draws
            // 51 elements. Earlier positions then come from the cache, so an item or ad keeps its
            // place when the list scrolls back.
            while (cache.size <= position) {
                cache += iterator.next()
            }
            return cache[position]
        }
    }

    /**
     * Positions only become items when they are bound, so this huge count costs nothing until
     * then.
     */
    override fun getItemCount(): Int = if (endless != null) Int.MAX_VALUE else items.size

    private fun itemAt(position: Int): SegmentShortInfo = endless?.get(position) ?: items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder =
        TileHolder(RssItem.create(context, stationLayout, items.size.coerceAtLeast(1)))

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val info = itemAt(position)
        val item = holder.item
        item.titleTextView.text = info.title
        item.categoryTextView.text = info.category
        item.categoryTextView.setDisplaying(stationLayout.isShowCategoryName && !info.category.isNullOrEmpty())
        item.playIconImageView.setDisplaying(info.hasAudio || info.hasVideo)
        ImageLoader.getInstance().displayImage(info.imageUrl, item.thumbnailImageView)
        // The click handler is replaced on every bind, so a recycled tile opens its new item.
        item.setOnClickListener { handleSegmentClick(it.context, stationLayout, info) }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Filtering starts from the full feed, not the current items, so one filter does not
            // narrow the next. A null constraint is passed on as null.
            val filtered = limited(all.filterByCategory(constraint?.toString()))
            return FilterResults().apply {
                values = filtered
                count = filtered.size
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Filter delivers results on the main thread, so items and the endless wrapper change
            // on the thread the adapter reads them from.
            items = results.values as List<SegmentShortInfo>
            resetEndless()
            notifyDataSetChanged()
        }
    }
}
