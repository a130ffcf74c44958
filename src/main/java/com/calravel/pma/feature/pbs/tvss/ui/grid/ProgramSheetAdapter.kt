/*
 * Fills the grid's program column for BaseProgramSheetAdapter. It gives the half-hour height and
 * builds the row kinds the base chooses between: a full row with title, episode title or
 * description and the reminder bell, or a title-only row. Each row gets the viewLength height, and
 * blank spacers get a given size.
 */
package com.calravel.pma.feature.pbs.tvss.ui.grid

import android.view.View
import android.view.ViewGroup
import com.calravel.R
import com.calravel.databinding.PbsGridProgramSheetItemBinding
import com.calravel.databinding.PbsGridProgramSheetItemMinimizedBinding
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing
import com.calravel.pma.feature.pbs.tvss.ui.BaseProgramSheetAdapter

/**
 * The program column of the schedule grid: a row per listing, as tall as the program is long, in
 * alternating colors; a short program gets a one-line row.
 */
class ProgramSheetAdapter(
    parent: ViewGroup,
    scheduleCallSign: String,
    channelId: String,
    listings: List<Listing>?,
    stationId: Int,
) : BaseProgramSheetAdapter(parent, scheduleCallSign, channelId, listings, stationId) {

    /**
     * This is the dimension the time column uses for its half-hour labels, so program rows line up
     * with the times.
     */
    override fun getHalfHourSize(): Int = parent.resources.getDimensionPixelSize(R.dimen.pbs_grid_half_hour_size)

    override fun getFullView(listing: Listing, viewLength: Int, position: Int): View {
        val vb = PbsGridProgramSheetItemBinding.inflate(layoutInflater, parent, false)
        vb.itemTitle.text = listing.title
        vb.itemDescription.text = listing.episode_title?.takeIf { it.isNotBlank() } ?: listing.description
        vb.itemAlarm.setListing(listing)
        return sized(vb.root, viewLength, position)
    }

    override fun getMinimizedView(listing: Listing, viewLength: Int, position: Int): View {
        val vb = PbsGridProgramSheetItemMinimizedBinding.inflate(layoutInflater, parent, false)
        vb.itemTitle.text = listing.title
        return sized(vb.root, viewLength, position)
    }

    override fun getEmptyView(viewSize: Int): View =
        View(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewSize) }

    private fun sized(view: View, height: Int, position: Int): View {
        // Inflating with the parent and attachToRoot set to false gives the root its layout
        // params, so setting the height here works.
        view.layoutParams.height = height
        // Even positions get one color and odd positions the other, so rows 0, 2 and 4 share a
        // color.
        val color = if (position % 2 == 0) R.color.pbs_grid_even_list_item else R.color.pbs_grid_odd_list_item
        view.setBackgroundColor(context.getColor(color))
        return view
    }
}
