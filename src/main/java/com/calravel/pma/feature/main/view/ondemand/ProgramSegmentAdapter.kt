/*
 * Displays a fixed list, given once at construction with null taken as empty, through a binding
 * row of a title and a second line. A `Segment` row shows its title parsed as HTML and its air
 * date in the shared medium date format, hiding the second line when there is no date. Any other
 * entry shows its `toString()` as the title with the second line hidden.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.calravel.databinding.MainItemOndemandProgramSegmentBinding
import com.calravel.pma.common.rbm.entity.Segment
import java.text.DateFormat

/**
 * A program's episodes for its list: a segment shows its title and air date; any other entry (the
 * "play entire show" item) shows as text.
 */
class ProgramSegmentAdapter(private val context: Context, items: List<*>?) : BaseAdapter() {

    private val items: List<Any?> = items.orEmpty()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any? = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rebinds a recycled row instead of inflating a new one. Every branch sets the
        // description's visibility, so a recycled row does not keep a stale date line visible.
        val vb = convertView?.let(MainItemOndemandProgramSegmentBinding::bind)
            ?: MainItemOndemandProgramSegmentBinding.inflate(LayoutInflater.from(context), parent, false)
        when (val item = items[position]) {
            is Segment -> {
                // Titles may hold HTML markup or entities, so they are rendered rather than shown
                // raw; a null title becomes empty.
                vb.segmentTitle.text = Html.fromHtml(item.title.orEmpty())
                vb.segmentDescription.text = item.airDate?.let(DATE_FORMAT::format)
                vb.segmentDescription.visibility = if (item.airDate == null) View.GONE else View.VISIBLE
            }
            else -> {
                vb.segmentTitle.text = item?.toString()
                vb.segmentDescription.visibility = View.GONE
            }
        }
        return vb.root
    }

    companion object {
        @JvmField
        val DATE_FORMAT: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
    }
}
