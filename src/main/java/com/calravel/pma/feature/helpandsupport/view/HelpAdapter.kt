/*
 * Flattens help sections into one list, where each section title (a String) is followed by its
 * items. Titles use the one-line platform layout and items use the two-line layout. The runtime
 * type of each entry picks its view type, its layout and how it is bound.
 */
package com.calravel.pma.feature.helpandsupport.view

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The help-and-support list: each section's title followed by its rows; a tap on a row goes to
 * [listener].
 */
class HelpAdapter(
    sections: List<HelpSection>,
    private val listener: OnItemClickListener,
) : RecyclerView.Adapter<HelpAdapter.Holder>() {

    /** Section titles (String) and rows (HelpSection.Item), in screen order. */
    private val rows: List<Any> = sections.flatMap { listOf<Any>(it.title) + it.items }

    override fun getItemCount(): Int = rows.size

    /**
     * This type check must match the flattening: Strings are headers and everything else is a row.
     */
    override fun getItemViewType(position: Int): Int = if (rows[position] is String) HEADER else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == HEADER) android.R.layout.simple_list_item_1 else android.R.layout.simple_list_item_2
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val text1 = holder.itemView.findViewById<TextView>(android.R.id.text1)
        when (val row = rows[position]) {
            is String -> {
                text1.text = row
                // Rows never reset the typeface; headers and rows have separate view types, so a
                // bold holder isn't reused for a row.
                text1.setTypeface(null, Typeface.BOLD)
                holder.itemView.setOnClickListener(null)
            }
            is HelpSection.Item -> {
                text1.text = row.title
                holder.itemView.findViewById<TextView>(android.R.id.text2).apply {
                    text = row.subtitle
                    // Hides the second line when there is no subtitle, and shows it again
                    // otherwise, since a recycled holder may have hidden it.
                    visibility = if (row.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                holder.itemView.setOnClickListener { listener.onItemClick(row) }
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun interface OnItemClickListener {
        fun onItemClick(item: HelpSection.Item)
    }

    private companion object {
        const val HEADER = 0
        const val ROW = 1
    }
}
