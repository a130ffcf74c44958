/*
 * Builds the rows of a station-children picker list: each row shows the station's page title, or,
 * when the title is blank, its channel logo from a bundled drawable or a remote URL. getView
 * compares each row's id with the selectedId given at construction to colour the title or
 * highlight the logo. Items and titles come from the inherited StreamPickerAdapter indexer and
 * getPageTitle.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.utils.UrlUtils

import java.util.Locale

/**
 * Simple adapter, which shows list of station children.
 */
class NestedStationPickerAdapter(
    private val context: Context,
    private val selectedId: Long,
    children: List<Station>?,
) : StreamPickerAdapter(children, false), ListAdapter {
    private val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val highlightColor: Int = context.getColorCompat(R.color.stream_popup_current_item_highlight)
    override fun getItem(position: Int): Station = this[position]

    /**
     * Ids are station ids widened to Long, which is what getView compares against selectedId.
     */
    override fun getItemId(position: Int): Long = getItem(position).id.toLong()

    override fun isEnabled(position: Int) = true

    override fun areAllItemsEnabled() = true

    /**
     * Observers are dropped, so the ListView is never notified of changes to the children.
     */
    override fun registerDataSetObserver(observer: DataSetObserver) {
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
    }

    override fun getItemViewType(position: Int) = 0

    override fun getViewTypeCount() = 1

    override fun hasStableIds(): Boolean = true

    override fun getView(
        position: Int,
        _convertView: View?,
        parent: ViewGroup,
    ): View {
        // Recycled rows come back as they were, so each branch below resets the text and image
        // state a previous position may have left.
        val convertView =
            _convertView ?: mInflater.inflate(R.layout.stream_picker_popup_view, parent, false)

        val textView = convertView.findViewById<TextView>(R.id.textView)
        val imageView = convertView.findViewById<ImageView>(R.id.image)

        convertView.tag = position
        convertView.contentDescription = getItem(position).name

        // For example, selectedId 42 and a station with id 42 give a black title or a highlighted
        // logo; every other row gets red text or a transparent background.
        val selected = selectedId == getItemId(position)

        // show station name
        val pageTitle = getPageTitle(position)
        // Whitespace-only titles count as missing, so a title of "  " falls through to the logo
        // branch.
        if (pageTitle != null && pageTitle.trim().isNotEmpty()) {
            textView.text = pageTitle
            textView.visibility = View.VISIBLE
            textView.setTextColor(
                context.getColorCompat(
                    if (selected) R.color.black else R.color.red
                )
            )
            imageView.visibility = View.INVISIBLE
        } else {
            textView.visibility = View.INVISIBLE
            getItem(position).channelLogo?.let { channelLogo ->
                // try to show station icon
                val name = UrlUtils.getImageName(channelLogo).lowercase(Locale.ROOT)
                val resId =
                    context.resources.getIdentifier(name, "drawable", context.packageName)
                if (resId == 0) {
                    // not a local resource, show remote
                    ImageLoader.getInstance().displayImage(channelLogo, imageView)
                } else {
                    // local resource is available, show it
                    imageView.setImageResource(resId)
                }
            } ?: run {
                // no logo for this station, clear whatever the recycled row showed
                ImageLoader.getInstance().cancelDisplayTask(imageView)
                imageView.setImageDrawable(null)
            }
            // Set on every bind so a recycled row does not keep an earlier highlight.
            imageView.setBackgroundColor(if (selected) highlightColor else Color.TRANSPARENT)
            imageView.visibility = View.VISIBLE
        }
        return convertView
    }

    override fun isEmpty() = false
}
