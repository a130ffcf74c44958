/*
 * Shows a mixed list where `Program` entries render as normal-weight, clickable titles and any
 * other entry renders its `toString()` in bold and is disabled. `items` keeps the full list last
 * given to `setItems`, and `shown` is always derived from it by `matching` with the current
 * `query`. The filter only carries the query text across; `publishResults` recomputes `shown` on
 * the main thread and tells the view to redraw. Because `setItems` reapplies the last query, a
 * list that arrives during a search shows already filtered.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.calravel.pma.common.rbm.entity.Program

/**
 * A station's on-demand programs as a list; other entries (the alphabet's letters) show as bold
 * headings. The filter keeps the programs whose title holds the query, ignoring case, and drops
 * the headings while a query is set.
 */
class OnDemandListAdapter(private val context: Context) : BaseAdapter(), Filterable {

    private var items: List<Any?> = emptyList()
    private var shown: List<Any?> = emptyList()
    /**
     * Last published query, kept so that `setItems` can apply it to a new list; a blank value
     * means no filtering.
     */
    private var query: CharSequence = ""

    fun setItems(items: List<*>) {
        this.items = items
        // Reapplies the current query, so a new list never briefly shows headings during a search.
        shown = items.matching(query)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = shown.size

    override fun getItem(position: Int): Any? = shown[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Matches `getItemViewType`, 1 for a `Program` and 0 for anything else, so a recycled row is
     * only offered to an entry of the same kind.
     */
    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (shown[position] is Program) 1 else 0

    /**
     * Disabled rows are headings, so the list does not treat them as clickable.
     */
    override fun isEnabled(position: Int): Boolean = shown[position] is Program

    /**
     * Both kinds use the platform's one-line layout and differ only in text weight, so the
     * typeface is set on every bind; without it a recycled heading row could show a program in
     * bold.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        val text = view.findViewById<TextView>(android.R.id.text1)
        when (val item = shown[position]) {
            is Program -> {
                text.text = item.title
                text.setTypeface(null, Typeface.NORMAL)
            }
            else -> {
                // A null entry yields null text, which shows as an empty row.
                text.text = item?.toString()
                text.setTypeface(null, Typeface.BOLD)
            }
        }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        // Does no matching on the filter's worker thread. It only passes the query through,
        // turning null into an empty string, so the match runs in `publishResults` against
        // whatever `items` holds then.
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply { values = constraint ?: "" }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            query = results.values as CharSequence
            shown = items.matching(query)
            notifyDataSetChanged()
        }
    }

    /**
     * A blank query returns the list itself, headings included. Otherwise the trimmed query is
     * matched as a case-insensitive substring of each `Program` title, and headings, nulls and
     * programs with a null title drop out. For example, " news " keeps "Evening News" and drops
     * "Sports".
     */
    private fun List<Any?>.matching(query: CharSequence): List<Any?> =
        if (query.isBlank()) this
        else filter { it is Program && it.title?.contains(query.trim(), ignoreCase = true) == true }
}
