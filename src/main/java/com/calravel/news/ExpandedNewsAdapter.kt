/*
 * Backs an expandable list: one group per NewsFeedModel, with that feed's segments as its
 * children. Group rows show the feed title and an optional arrow. Child rows go through
 * bindSegment, which NewsCategoryActivity also uses, so both lists draw a segment the same way.
 * setNewsFeeds replaces the list and refreshes the views.
 */
package com.calravel.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.calravel.databinding.ItemNewsHeaderBinding
import com.calravel.databinding.ItemNewsRowBinding
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.entity.Segment
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * The news screen's list: one group per news feed, its segments as children. The arrow on a group
 * shows that it opens the feed's own screen.
 */
class ExpandedNewsAdapter(
    private val context: Context,
    newsFeeds: List<NewsFeedModel>
) : BaseExpandableListAdapter() {

    var data: List<NewsFeedModel> = newsFeeds
        private set

    /**
     * Read only when group rows are bound.
     */
    private var arrowShowed = false

    fun setNewsFeeds(newsFeeds: List<NewsFeedModel>) {
        data = newsFeeds
        notifyDataSetChanged()
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows change only when they are next rebound.
     */
    fun setArrowShowed(showed: Boolean) {
        arrowShowed = showed
    }

    override fun getGroupCount(): Int = data.size

    /**
     * A feed whose segments are null counts as having zero children.
     */
    override fun getChildrenCount(groupPosition: Int): Int = data[groupPosition].segments?.size ?: 0

    override fun getGroup(groupPosition: Int): NewsFeedModel = data[groupPosition]

    /**
     * The result is nullable because the segment list may hold null entries.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Segment? =
        data[groupPosition].segments?.get(childPosition)

    /**
     * The ids are positions, and hasStableIds is false, so ids do not follow a feed or segment
     * when the list changes.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled row is rebound rather than re-inflated. A new row is inflated only when there
        // is nothing to reuse.
        val vb = convertView?.let { ItemNewsHeaderBinding.bind(it) }
            ?: ItemNewsHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
        vb.rowTitle.text = getGroup(groupPosition).title
        vb.arrowTextView.setDisplaying(arrowShowed)
        return vb.root
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val vb = convertView?.let { ItemNewsRowBinding.bind(it) }
            ?: ItemNewsRowBinding.inflate(LayoutInflater.from(context), parent, false)
        bindSegment(vb, getChild(groupPosition, childPosition))
        return vb.root
    }

    companion object {
        /**
         * Accepts a null segment and then clears the title and subtitle. It shows the speaker icon
         * only when hasAudio() is true.
         */
        internal fun bindSegment(vb: ItemNewsRowBinding, segment: Segment?) {
            vb.newsTitle.text = segment?.title
            vb.newsSubTitle.text = segment?.formatAuthors()
            vb.speakerIcon.setDisplaying(segment?.hasAudio() == true)
            // The thumbnail progress bar is always hidden here.
            vb.newsThumbnailProgressBar.setDisplaying(false)
            ImageLoader.getInstance().displayImage(segment?.imageUrl, vb.newsThumbnail)
        }
    }
}
