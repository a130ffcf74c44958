/*
 * Builds a holder per view type and binds the entry, either in a RecyclerView or, through
 * populateAtopOf, straight into a view group. The adapter observes the fragment's lifecycle.
 * Resume sets started and calls onStart on each tracked attached holder, pause calls onStop, and
 * destroy unregisters. Holders attached or detached while started get onStart or onStop at once.
 * Without a fragment the adapter registers with no lifecycle, so started stays false.
 */
package com.calravel.pma.feature.main.view.live

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.recyclerview.lifecycle.pres.ViewCollection
import com.calravel.commons.recyclerview.lifecycle.pres.ViewEntry
import com.calravel.commons.recyclerview.lifecycle.pres.orEmpty
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.main.pres.mapper.StationLayoutToEntryMapper
import com.calravel.pma.feature.main.view.live.pbs2.PbsScheduleHolder
import com.calravel.pma.feature.nowplaying.view.PlaylistCenteredHolder

/**
 * Shows the entries of a station's view collection, one holder per entry, in a list or stacked
 * on top of a view group ([populateAtopOf]). Holders on screen get onStart and onStop with the
 * owner's resume and pause.
 */
class StationLayoutAdapter(private val fragment: Fragment?) :
    RecyclerView.Adapter<Holder<*, *>>(), LifecycleEventObserver {

    /**
     * Starts from an empty collection, so counts and lookups work before any collection is set.
     */
    private var viewCollection: ViewCollection<LiveItemViewType<*>> = null.orEmpty()
    /**
     * A set keeps a holder attached twice only once; its order makes resume and pause reach
     * holders in attach order.
     */
    private val attachedHolders = LinkedHashSet<Holder<*, *>>()
    /**
     * Guards against a repeated resume or pause calling onStart or onStop twice.
     */
    private var started = false

    init {
        fragment?.lifecycle?.addObserver(this)
    }

    /**
     * Entries are told apart by identity, so holders of entries kept in the new collection stay.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setViewCollection(collection: ViewCollection<LiveItemViewType<*>>, force: Boolean) {
        // Copied before the swap because the diff callback reads the old entries after
        // viewCollection has changed.
        val old = viewCollection.entries.toList()
        viewCollection = collection
        if (force) {
            // Forcing rebinds every position, including entries kept by identity.
            notifyDataSetChanged()
            return
        }
        val new = collection.entries.toList()
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            // Identity, not equality: an equal but distinct entry object counts as removed and
            // inserted. Since contents always match, the diff never rebinds a kept entry.
            override fun areItemsTheSame(oldPos: Int, newPos: Int) = old[oldPos] === new[newPos]
            override fun areContentsTheSame(oldPos: Int, newPos: Int) = true
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = viewCollection.entries.size

    /**
     * viewTypeIndex is both the RecyclerView view type and the index into viewTypes that
     * onCreateViewHolder reads.
     */
    override fun getItemViewType(position: Int): Int = viewCollection.entries[position].viewTypeIndex

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<*, *> =
        createHolder(parent, viewCollection.viewTypes[viewType])

    override fun onBindViewHolder(holder: Holder<*, *>, position: Int) {
        bind(holder, viewCollection.entries[position])
    }

    override fun onViewAttachedToWindow(holder: Holder<*, *>) {
        attachedHolders += holder
        if (started) holder.onStart()
    }

    override fun onViewDetachedFromWindow(holder: Holder<*, *>) {
        attachedHolders -= holder
        if (started) holder.onStop()
    }

    /**
     * Drops tracked holders without calling onStop on them, so later resume or pause events no
     * longer reach them.
     */
    fun clearListOfAttachedHolders() {
        attachedHolders.clear()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> if (!started) {
                started = true
                // Iterates a copy so onStart may attach or detach views, changing the set, without
                // breaking the loop.
                attachedHolders.toList().forEach { it.onStart() }
            }
            Lifecycle.Event.ON_PAUSE -> if (started) {
                started = false
                attachedHolders.toList().forEach { it.onStop() }
            }
            Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
            else -> {}
        }
    }

    /**
     * Puts one view per entry at the top of viewGroup, in entry order, above its own children.
     */
    fun populateAtopOf(viewGroup: ViewGroup) {
        // These holders are never recycled. Each is bound once and registered through
        // onViewAttachedToWindow so lifecycle events reach it. Inserting at index puts entry 0 at
        // child 0, pushing the group's own children after the added ones.
        viewCollection.entries.forEachIndexed { index, entry ->
            val holder = createHolder(viewGroup, viewCollection.viewTypes[entry.viewTypeIndex])
            bind(holder, entry)
            viewGroup.addView(
                holder.itemView,
                index,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            onViewAttachedToWindow(holder)
        }
    }

    /**
     * The casts rely on createHolder having picked the holder from the same view type as the
     * entry, so the holder accepts that entry's data.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bind(holder: Holder<*, *>, entry: ViewEntry<*>) {
        (holder as Holder<*, Any?>).bind(entry as ViewEntry<Any?>)
    }

    /**
     * The fragment when present, else the activity of parent's context. Holders get it as a
     * lambda, so it is looked up only when called.
     */
    private fun viewModelStoreOwner(parent: ViewGroup): ViewModelStoreOwner =
        fragment ?: Ctx.fragmentActivity(parent.context)

    /**
     * Singleton view types match by equality; types carrying data match by is and hand that data
     * to their holder.
     */
    private fun createHolder(parent: ViewGroup, type: LiveItemViewType<*>): Holder<*, *> = when (type) {
        is LiveItemViewType.TITLE -> TitleHolder(parent)
        LiveItemViewType.RSS_SEE_MORE -> SeeMoreHolder(parent)
        LiveItemViewType.FilterPanel -> FilterPanelHolder(parent) { viewModelStoreOwner(parent) }
        is LiveItemViewType.FAVORITE -> FavoriteHolder(parent, type.station)
        is LiveItemViewType.HTML -> HtmlHolder(parent, type.station)
        LiveItemViewType.SCHEDULE -> ScheduleHolder(parent)
        is LiveItemViewType.PBS_SCHEDULE_V2 -> PbsScheduleHolder(parent, type.station)
        LiveItemViewType.RSS -> RssHolder(parent)
        LiveItemViewType.RssLoading -> RssLoadingHolder(parent) { viewModelStoreOwner(parent) }
        is LiveItemViewType.PLAYLIST_SMALL -> PlaylistCenteredHolder(parent, type.station)
        is LiveItemViewType.PLAYLIST_MEDIUM -> PlaylistCenteredHolder(parent, type.station)
        is LiveItemViewType.PLAYLIST_LARGE -> PlaylistCenteredHolder(parent, type.station)
        is LiveItemViewType.PLAYLIST_CENTERED -> PlaylistCenteredHolder(parent, type.station)
        is LiveItemViewType.UnderwritingBanner -> UnderwritingBannerHolder(parent, type.underwriting)
        is LiveItemViewType.NewsRiver -> NewsRiverHolder(parent, type.newsRiverItemStyle, type.stationLayout)
        is LiveItemViewType.NewsRiverImageAd -> NewsRiverImageAdHolder(parent, type.width, type.height)
    }

    companion object {
        /**
         * An adapter of the given layouts as static sections (no loading placeholders), for
         * [populateAtopOf].
         */
        fun forStationLayouts(station: Station, layouts: List<StationLayout>): StationLayoutAdapter =
            StationLayoutAdapter(null).apply {
                // Assigned without a notify call because the freshly built adapter has no
                // observers yet.
                val collection = viewCollection.toMutable()
                collection.entries += StationLayoutToEntryMapper(collection, station).convert(layouts, true)
                viewCollection = collection
            }
    }
}
