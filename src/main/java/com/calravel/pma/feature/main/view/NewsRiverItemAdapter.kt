/*
 * Shows a list of segments as a news river. Each row's view type is the ordinal of the style that
 * evaluateNewsRiverItemStyle picks, and onCreateViewHolder maps that ordinal back to the style.
 * The filter always starts from the full list given to the constructor and swaps in the result as
 * [shown]. Filters therefore replace one another and do not narrow further.
 */
package com.calravel.pma.feature.main.view

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.logic.filterByCategory
import com.calravel.pma.feature.main.view.live.NewsRiverHolder

/**
 * A news river page's items, each drawn in the style its layout and picture call for; a tap goes
 * to [listener]. The filter keeps the items of the category it is given (all for "All"); with
 * [hideDescription] the items show no summary.
 */
class NewsRiverItemAdapter(
    private val segments: List<SegmentShortInfo>,
    private val stationLayout: StationLayout,
    private val listener: OnItemClickListener,
    private val hideDescription: Boolean,
) : RecyclerView.Adapter<NewsRiverHolder>(), Filterable {

    /**
     * The rows on screen; starts as the full list and is replaced only in publishResults.
     */
    private var shown: List<SegmentShortInfo> = segments

    override fun getItemCount(): Int = shown.size

    /**
     * The style's ordinal is the view type, and NewsRiverItemStyle.entries[viewType] turns it back
     * into the style. For example, THUMBNAIL is 1 here and is rebuilt as entries[1].
     */
    override fun getItemViewType(position: Int): Int = evaluateNewsRiverItemStyle(stationLayout, shown[position]).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsRiverHolder =
        NewsRiverHolder(parent, NewsRiverItemStyle.entries[viewType], stationLayout)

    override fun onBindViewHolder(holder: NewsRiverHolder, position: Int) {
        val info = shown[position]
        holder.onBind(if (hideDescription) info.withoutSummary() else info)
        // The listener gets the untouched segment, summary included, even when the row hides it.
        holder.itemView.setOnClickListener { listener.onItemClick(info) }
    }

    override fun getFilter(): Filter = object : Filter() {
        // Filters the constructor's full list, not [shown]; a null constraint is passed on as
        // null.
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply { values = segments.filterByCategory(constraint?.toString()) }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Filter calls publishResults on the UI thread, so [shown] changes only there, just
            // before the full redraw.
            shown = results.values as List<SegmentShortInfo>
            notifyDataSetChanged()
        }
    }

    /**
     * A new SegmentShortInfo with every value carried over except null in the ninth constructor
     * argument; the segment kept in [shown] is not changed.
     */
    private fun SegmentShortInfo.withoutSummary() = SegmentShortInfo(
        internalId, title, imageUrl, hasAudio, hasVideo, categories, category, isSelected,
        null, startDate, endDate, airDate, dateText
    )

    fun interface OnItemClickListener {
        fun onItemClick(channel: SegmentShortInfo)
    }
}
