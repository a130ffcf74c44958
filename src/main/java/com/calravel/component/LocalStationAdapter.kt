/*
 * Shows the items of a LocationComposer aggregate, keeping the base adapter's headers and
 * replacing each station row with a layout that adds the distance from the aggregate's map.
 */
package com.calravel.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calravel.databinding.LocalStationItemBinding
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.pres.StationsComposer
import java.util.Locale

/**
 * The nearby stations, each with its distance in miles.
 */
class LocalStationAdapter(
    context: Context,
    private val aggregate: LocationComposer.Aggregate
) : BaseStationAdapter(context, aggregate.items) {

    override fun getStationView(station: Station, convertView: View?, parent: ViewGroup): View {
        val vb = convertView?.let { LocalStationItemBinding.bind(it) }
            ?: LocalStationItemBinding.inflate(LayoutInflater.from(context), parent, false)
        vb.addStationName.text = StationsComposer.nameOf(station)
        vb.addStationTag.text = station.tagline
        // Rounded to whole miles, e.g. 12.6 gives "13 mi"; a station missing from the map gets
        // null text.
        vb.addStationDistance.text = aggregate.distanceMiles[station]?.let { String.format(Locale.US, "%.0f mi", it) }
        return vb.root
    }
}
