/*
 * Backs a ListView of mixed items: Station objects are shown as two-line rows, and any other item
 * as a bold text header made from its toString. Two view types keep the recycled views apart, so
 * ListView hands a header's TextView back only for headers and a station row only for stations.
 * Subclasses change only the station row, by overriding getStationView.
 */
package com.calravel.component

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.pres.StationsComposer

/**
 * A list of stations (name and tagline) with section titles (the String items) between them;
 * only the stations can be picked.
 */
open class BaseStationAdapter(
    protected val context: Context,
    protected val items: List<Any>
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (items[position] is Station) TYPE_STATION else TYPE_HEADER

    /**
     * Headers cannot be clicked or selected; because areAllItemsEnabled returns false, the list
     * asks isEnabled for each row.
     */
    override fun isEnabled(position: Int): Boolean = items[position] is Station

    override fun areAllItemsEnabled(): Boolean = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        return if (item is Station) {
            getStationView(item, convertView, parent)
        } else {
            (convertView as? TextView ?: TextView(context).apply {
                setTypeface(typeface, Typeface.BOLD)
                // 8 dp of padding in pixels: at density 2.0 this is 16 px on every side.
                val padding = (8 * context.resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }).apply { text = item.toString() }
        }
    }

    protected open fun getStationView(station: Station, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = StationsComposer.nameOf(station)
        view.findViewById<TextView>(android.R.id.text2).text = station.tagline
        return view
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_STATION = 1
    }
}
