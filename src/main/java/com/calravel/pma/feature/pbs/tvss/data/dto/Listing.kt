/*
 * Holds one schedule entry decoded from the schedule JSON, plus a DateTime for its start and two
 * transient fields managed by AssociatedData and MetaDataAccessor. Its timing comes from
 * start_time in HHmm form and from minutes. startTimeMinutes is used for sorting, and finishTime
 * and checkTime decide whether a moment falls inside the entry.
 */
package com.calravel.pma.feature.pbs.tvss.data.dto

import com.calravel.pma.common.rbm.entity.Program
import org.joda.time.DateTime

class Listing {
    var title: String? = null // full title
    var episode_title: String? = null
    var episode_description: String? = null
    var description: String? = null
    var start_time: String? = null
    var nola_root: String? = null
    var program_id = 0
    var minutes //program length minutes
            = 0
    var images: List<Image>? = null
    var dateTime: DateTime? = null
    /**
     * The first two characters are read as hours and the rest as minutes, so "0930" gives 9*60+30
     * = 570. A null or shorter start_time throws.
     */
    val startTimeMinutes: Int
        get() = (start_time!!.substring(0, 2).toInt() * 60
                + start_time!!.substring(2).toInt())

    constructor()

    // Copy constructor; images are copied one by one
    constructor(listing: Listing) {
        title = listing.title
        episode_title = listing.episode_title
        episode_description = listing.episode_description
        description = listing.description
        start_time = listing.start_time
        nola_root = listing.nola_root
        program_id = listing.program_id
        minutes = listing.minutes
        // A null images list becomes an empty mutable list in the copy.
        images = (listing.images ?: emptyList()).map{Image(it)}.toMutableList()
        dateTime = listing.dateTime
    }

    override fun toString(): String {
        return "Listing{" +
                "title='" + title + '\'' +
                ", start_time='" + start_time + '\'' +
                ", minutes=" + minutes +
                '}'
    }

    /**
     * Half-open range: with a 20:00 start and 30 minutes, 20:29 matches but 20:30 does not.
     * dateTime must already be set, or the !! throws.
     */
    fun checkTime(time: DateTime) = dateTime!! <= time && time < finishTime

    /**
     * Marked transient so Gson skips it. The copy constructor does not carry it over. An empty
     * string here means "searched, no image".
     */
    @Transient
    internal var image: String? = null

    @Transient
    internal var program: Program? = null

    val finishTime: DateTime
        get() = dateTime!!.plusMinutes(minutes)

}
