package com.calravel.pma.common.pbsmmapi.data.remote.dto

import com.google.gson.annotations.SerializedName
import java.util.Locale
import org.threeten.bp.ZonedDateTime

/**
 * Who may watch an asset: everyone, members of any station, members of this station, or nobody.
 */
enum class Availability {
    @SerializedName("public")
    PUBLIC,

    @SerializedName("all_members")
    ALL_MEMBERS,

    @SerializedName("station_members")
    STATION_MEMBERS,

    @SerializedName("unavailable")
    UNAVAILABLE;

    /**
     * The serialized name, which is how a query (the assets' window filter) sends it.
     */
    override fun toString(): String = name.lowercase(Locale.ROOT)

    /**
     * When an availability applies; a null end is open-ended.
     */
    class Window {
        var start: ZonedDateTime? = null
        var end: ZonedDateTime? = null
    }
}
