package com.calravel.pma.feature.pbs.tvss.data.dto

/**
 * A day of TV listings of a call sign: one feed per broadcast channel.
 */
class Schedule {
    var feeds: List<Feed>? = null

    class Feed {
        var short_name: String? = null
        var full_name: String? = null
        var listings: MutableList<Listing>? = null
    }

    /**
     * The listings of the feed whose short name is [shortName] (ignoring case), or null when no
     * feed has it.
     */
    fun searchFeedListingsByShortName(shortName: String): List<Listing>? =
        feeds?.firstOrNull { it.short_name.equals(shortName, ignoreCase = true) }?.listings
}
