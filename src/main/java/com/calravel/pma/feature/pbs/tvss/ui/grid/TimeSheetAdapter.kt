package com.calravel.pma.feature.pbs.tvss.ui.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calravel.R
import com.calravel.databinding.PbsGridTimeSheetItemBinding
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing
import org.joda.time.DateTime

/**
 * The time column of the schedule grid: one label per half hour, from the half hour in which the
 * first listing starts to the end of the last one. Listings must be sorted, dated and not empty.
 */
class TimeSheetAdapter(
    private val parent: ViewGroup,
    listings: List<Listing>?,
) {
    private val listings = requireNotNull(listings)
    private val first: DateTime = this.listings.first().dateTime!!.let { it.minusMinutes(it.minuteOfHour % 30) }
    private val halfHourSize = parent.resources.getDimensionPixelSize(R.dimen.pbs_grid_half_hour_size)

    val count: Int = ((this.listings.last().finishTime.millis - first.millis + HALF_HOUR_MILLIS - 1) / HALF_HOUR_MILLIS).toInt()

    fun getView(position: Int): View {
        val vb = PbsGridTimeSheetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        vb.root.layoutParams.height = halfHourSize
        vb.time.text = first.plusMinutes(30 * position).toString("h:mm a")
        return vb.root
    }

    private companion object {
        const val HALF_HOUR_MILLIS = 30 * 60 * 1000L
    }
}
