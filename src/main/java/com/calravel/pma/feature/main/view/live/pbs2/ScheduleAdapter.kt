/*
 * Keeps two parallel lists: items for binding and cells for CoordLayoutManager. add keeps them in
 * step, so a cell's index is its item's adapter position. addPrograms places programs left to
 * right on row 1 from the running nextX, with time marks on row 0. addNextDayAndLoadingIndicators
 * appends a day delimiter and a loading cell spanning both rows. removeLoadingIndicator drops the
 * latest loading cell from both lists. clearData resets the position and day.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calravel.R
import com.calravel.databinding.PbsVisualGridV2ItemDayDelimiterBinding
import com.calravel.databinding.PbsVisualGridV2ItemLoadingBinding
import com.calravel.databinding.PbsVisualGridV2ItemProgramBinding
import com.calravel.databinding.PbsVisualGridV2ItemTimeBinding
import com.calravel.model.ThumbnailOverlay
import com.calravel.pma.feature.main.view.live.pbs2.commongrid.Cell
import com.calravel.pma.feature.pbs.tvss.data.dto.AssociatedData
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing
import com.nostra13.universalimageloader.core.ImageLoader
import org.joda.time.DateTime

/**
 * The visual TV schedule: a row of half-hour time marks over a row of programs, each as wide as
 * it is long, then the next day's delimiter and a loading indicator until that day comes.
 * [cells] holds each item's place for the layout manager.
 */
class ScheduleAdapter(
    context: Context,
    private val onProgramClick: (Listing) -> Unit,
) : RecyclerView.Adapter<ScheduleAdapter.ItemHolder>() {

    /**
     * Each constant's ordinal serves as the RecyclerView view type and is mapped back through
     * entries.
     */
    enum class ViewType { VT_TIME, VT_PROGRAM, VT_DAY_DELIMITER, VT_LOAD_INDICATOR }

    private class Item(val type: ViewType, val listing: Listing? = null, val time: DateTime? = null)

    class ItemHolder(val vb: ViewBinding) : RecyclerView.ViewHolder(vb.root)

    private val items = mutableListOf<Item>()
    private val _cells = mutableListOf<Cell>()
    val cells: List<Cell> get() = _cells

    /**
     * Pixels for one half hour: the mark's size plus its margin on both sides. Program widths and
     * mark offsets scale from it.
     */
    private val halfHourLength = context.resources.let { r ->
        r.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_size) +
                r.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_margin) * 2
    }
    /**
     * Pixel x where the next program or delimiter starts.
     */
    private var nextX = 0
    /**
     * Date of the last program that had one; it labels the next day's delimiter.
     */
    private var lastDay: DateTime? = null
    private var overlay = ThumbnailOverlay(null)

    fun setElementOverlayImage(overlay: ThumbnailOverlay) {
        this.overlay = overlay
    }

    fun clearData() {
        items.clear()
        _cells.clear()
        nextX = 0
        lastDay = null
        notifyDataSetChanged()
    }

    /**
     * Appends [programs] after the items held, with a time mark at each half hour they cover.
     */
    fun addPrograms(programs: List<Listing>) {
        val start = items.size
        for (program in programs) {
            // With halfHourLength 100, a 90-minute program is 300 pixels wide. Integer division
            // drops fractions, so a 20-minute one is 66.
            val width = halfHourLength * program.minutes / 30
            val startMinutes = program.startTimeMinutes
            // Rounds the start up to a multiple of 30. With startTimeMinutes 605 and 60 minutes,
            // the marks are at 630 and 660. The first sits at nextX + 100 * 25 / 30 = nextX + 83
            // when halfHourLength is 100.
            var mark = (startMinutes + 29) / 30 * 30
            while (mark < startMinutes + program.minutes) {
                // A program without dateTime gives a null mark time, and the mark shows no text.
                add(Item(ViewType.VT_TIME, time = program.dateTime?.plusMinutes(mark - startMinutes)),
                    Cell(nextX + halfHourLength * (mark - startMinutes) / 30, halfHourLength, 0))
                mark += 30
            }
            add(Item(ViewType.VT_PROGRAM, listing = program), Cell(nextX, width, 1))
            nextX += width
            // A program without a date keeps the previous day.
            lastDay = program.dateTime ?: lastDay
        }
        notifyItemRangeInserted(start, items.size - start)
    }

    fun addNextDayAndLoadingIndicators() {
        val start = items.size
        // The delimiter is half of halfHourLength wide and spans rows 0 and 1. Its day is the last
        // dated program's day plus one, or tomorrow when none had a date.
        add(Item(ViewType.VT_DAY_DELIMITER, time = (lastDay ?: DateTime.now()).plusDays(1)), Cell(nextX, halfHourLength / 2, 0, 2))
        nextX += halfHourLength / 2
        add(Item(ViewType.VT_LOAD_INDICATOR), Cell(nextX, halfHourLength, 0, 2))
        notifyItemRangeInserted(start, 2)
    }

    /**
     * Removes from both lists together so indices stay aligned; does nothing when no loading cell
     * is present.
     */
    fun removeLoadingIndicator() {
        val index = items.indexOfLast { it.type == ViewType.VT_LOAD_INDICATOR }
        if (index < 0) return
        items.removeAt(index)
        _cells.removeAt(index)
        notifyItemRemoved(index)
    }

    private fun add(item: Item, cell: Cell) {
        items.add(item)
        _cells.add(cell)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemHolder(when (ViewType.entries[viewType]) {
            ViewType.VT_TIME -> PbsVisualGridV2ItemTimeBinding.inflate(inflater, parent, false)
            ViewType.VT_PROGRAM -> PbsVisualGridV2ItemProgramBinding.inflate(inflater, parent, false)
            ViewType.VT_DAY_DELIMITER -> PbsVisualGridV2ItemDayDelimiterBinding.inflate(inflater, parent, false)
            ViewType.VT_LOAD_INDICATOR -> PbsVisualGridV2ItemLoadingBinding.inflate(inflater, parent, false)
        })
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        when (val vb = holder.vb) {
            is PbsVisualGridV2ItemTimeBinding -> vb.time.text = item.time?.toString("h:mm a")
            is PbsVisualGridV2ItemDayDelimiterBinding -> vb.pbsScheduleVisualDayDelimiter.text = item.time?.toString("EEE")
            is PbsVisualGridV2ItemProgramBinding -> {
                // Program items always get a listing in addPrograms, so this holds.
                val listing = item.listing!!
                vb.visualTitle.text = listing.title
                vb.visualDescription.text = listing.episode_title ?: listing.description
                // Clears images left by an earlier bind of this recycled view.
                vb.visualImages.removeAllViews()
                // Uses the associated-data image, else the first listed image, passed through the
                // overlay; no image view is added when resolve returns null.
                overlay.resolve(AssociatedData.getImageOrNull(listing) ?: listing.images?.firstOrNull()?.image)?.let { url ->
                    val image = ImageView(vb.root.context)
                    vb.visualImages.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, halfHourLength / 2)
                    ImageLoader.getInstance().displayImage(url, image)
                }
                vb.root.setOnClickListener { onProgramClick(listing) }
            }
        }
    }
}
