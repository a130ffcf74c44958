/*
 * Backs the drawer's expandable list with two groups built once: index 0 holds the main items,
 * index 1 the "More" items. selectItem and setPlayingSource store state and call
 * notifyDataSetChanged, so getChildView, which reads that state on every bind, redraws the rows.
 * The playing source becomes a fragment class name, and that name is matched against each item's
 * key to place the now-playing icon and its click listener.
 */
package com.calravel.pma.feature.main.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.calravel.R
import com.calravel.databinding.ItemMenuHeaderBinding
import com.calravel.databinding.ItemMenuMoreBinding
import com.calravel.databinding.ItemMenuTopHeaderBinding
import com.calravel.news.NewsFragment
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.core.navigation.MenuItem
import com.calravel.pma.core.navigation.NavigationDatasource
import com.calravel.pma.feature.main.view.MenuFragment.PlayingSource
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment

/**
 * The drawer menu: the main items under the station's logo, then the "More" items. The item of
 * the screen that plays shows the now-playing icon; the item picked last is highlighted.
 */
class ExpandedMenuAdapter(private val activity: Activity) : BaseExpandableListAdapter() {

    /**
     * Built once, so the same item instances last for the adapter's life; getChildView relies on
     * that when it compares an item to selected by identity.
     */
    private val groups: List<List<MenuItem>> = NavigationDatasource.forAppMenu(activity).let {
        listOf(it.mainMenuItems, it.moreMenuItems)
    }
    private var selected: MenuItem? = null
    private var playingSource: PlayingSource? = null
    private var playingSegment: Segment? = null
    private var nowPlayingIconOnClickListener: View.OnClickListener? = null

    fun setNowPlayingIconOnClickListener(listener: View.OnClickListener?) {
        nowPlayingIconOnClickListener = listener
        notifyDataSetChanged()
    }

    /**
     * Returns the item so the caller can act on it. Positions outside the groups throw from the
     * list lookup.
     */
    fun selectItem(groupPosition: Int, childPosition: Int): MenuItem =
        getChild(groupPosition, childPosition).also {
            selected = it
            notifyDataSetChanged()
        }

    fun setPlayingSource(source: PlayingSource, segment: Segment?) {
        playingSource = source
        playingSegment = segment
        notifyDataSetChanged()
    }

    fun getPlayingSource(): PlayingSource? = playingSource

    fun getPlayingSegment(): Segment? = playingSegment

    /** The screen whose item shows the now-playing icon. */
    private fun playingKey(): String? = when (playingSource) {
        // getChildView compares each value with MenuItem.key, so the row whose key equals this
        // class name shows the icon.
        PlayingSource.LIVE -> LiveFragment::class.java.name
        PlayingSource.ON_DEMAND -> OnDemandFragment::class.java.name
        PlayingSource.NEWS -> NewsFragment::class.java.name
        PlayingSource.NONE, null -> null
    }

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].size

    override fun getGroup(groupPosition: Int): List<MenuItem> = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): MenuItem = groups[groupPosition][childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Ids stay distinct only while each group holds fewer than 1000 items. Group 1, child 3 gives
     * 1003, and group 0, child 1003 would give the same id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = groupPosition * 1000L + childPosition

    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupTypeCount(): Int = 2

    /**
     * Two header types keep the list from handing the logo header's view to the More header for
     * reuse, because getGroupView returns group 0's recycled view unchanged.
     */
    override fun getGroupType(groupPosition: Int): Int = if (groupPosition == 0) 0 else 1

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val inflater = activity.layoutInflater
        return if (groupPosition == 0) {
            convertView ?: ItemMenuTopHeaderBinding.inflate(inflater, parent, false).root
        } else {
            val vb = convertView?.let(ItemMenuHeaderBinding::bind) ?: ItemMenuHeaderBinding.inflate(inflater, parent, false)
            vb.rowTitle.setText(R.string.menu_more_header)
            vb.root
        }
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val vb = convertView?.let(ItemMenuMoreBinding::bind) ?: ItemMenuMoreBinding.inflate(activity.layoutInflater, parent, false)
        val item = getChild(groupPosition, childPosition)
        vb.title.text = item.title
        // A recycled row keeps its old image, so an item whose icon is 0 clears it.
        if (item.icon != 0) vb.iconImageView.setImageResource(item.icon) else vb.iconImageView.setImageDrawable(null)
        val isSelected = item === selected
        vb.parentView.isSelected = isSelected
        // A color of 0 is fully transparent, which removes a highlight left on a recycled row.
        vb.parentView.setBackgroundColor(
            if (isSelected) ContextCompat.getColor(activity, R.color.menu_item_selected_background) else 0
        )
        // An empty key never matches. playingKey() is null for NONE or when no source is set, and
        // then no row shows the icon.
        val playing = item.key.isNotEmpty() && item.key == playingKey()
        vb.nowPlayingIcon.isVisible = playing
        // Only the playing row gets the listener. Other rows get null, so a recycled row drops the
        // listener it had.
        vb.nowPlayingIcon.setOnClickListener(if (playing) nowPlayingIconOnClickListener else null)
        return vb.root
    }
}
