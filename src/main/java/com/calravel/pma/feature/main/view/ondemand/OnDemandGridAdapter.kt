/*
 * Keeps the full program list and the current query, and recomputes shown whenever either changes.
 * A new setItems keeps the query, and a new query keeps the programs. performFiltering only passes
 * the query along; publishResults filters and refreshes on the main thread.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Station
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * A station's on-demand programs as a grid of logos and titles; a tap picks the program. The
 * filter keeps the programs whose title holds the query, ignoring case.
 */
class OnDemandGridAdapter(
    private val listener: OnDemandFragment.OnProgramSelectListener,
) : RecyclerView.Adapter<OnDemandGridAdapter.Holder>(), Filterable {

    private var programs: List<Program> = emptyList()
    private var shown: List<Program> = emptyList()
    private var station: Station? = null
    /**
     * Empty shows all programs, as does any blank query.
     */
    private var query: CharSequence = ""

    fun setItems(programs: List<Program>, station: Station) {
        this.programs = programs
        this.station = station
        shown = programs.matching(query)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ondemand_program, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val program = shown[position]
        holder.title.text = program.title
        // The placeholder goes first, so a recycled view does not keep an earlier logo while
        // loading or when a program has none.
        holder.image.setImageResource(R.drawable.placeholder_image)
        program.programLogo?.let { ImageLoader.getInstance().displayImage(it, holder.image) }
        // A tap does nothing until setItems has given a station.
        holder.itemView.setOnClickListener { station?.let { listener.onProgramSelect(program, it) } }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply { values = constraint ?: "" }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            query = results.values as CharSequence
            shown = programs.matching(query)
            notifyDataSetChanged()
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.programImage)
        val title: TextView = view.findViewById(R.id.programTitle)
    }
}

/**
 * The query is trimmed first, so " news " matches titles containing "news", ignoring case;
 * untitled programs never match a non-blank query.
 */
internal fun List<Program>.matching(query: CharSequence): List<Program> =
    if (query.isBlank()) this else filter { it.title?.contains(query.trim(), ignoreCase = true) == true }
