/*
 * Fills a ViewInfo from an asset response: id, text, passport flag, subtitle, audience scopes,
 * show slug and title, and image. Passport status comes from the availability window, or from
 * dated availabilities checked at the current UTC time. Show data is found by walking the parent
 * tree to the show node, and the path to it depends on the parent type.
 */
package com.calravel.pma.element.pbsmm.logic

import android.util.Log

import com.google.common.base.Joiner
import com.calravel.commons.funx.Funx
import com.calravel.commons.gson.traversing.Traversing
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.common.pbsmmapi.data.remote.Api
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Availability
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Response
import com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Asset

import java.util.EnumMap

import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

private const val TAG = "createVideoViewInfo"

fun setupInfo(
    info: ViewInfo,
    asset: Response.Value<Asset>
) {
    info.id = asset.id
    setupInfoFromAttrs(info, asset.attributes)
}

private fun setupInfoFromAttrs(
    info: ViewInfo,
    attrs: Asset
) {
    info.passport = isPassport(attrs)
    info.slug = attrs.slug
    info.title = attrs.title
    info.description = attrs.description_long
    info.webPage = Funx.optional(attrs.slug)
        .map { slug: String? -> "http://www.pbs.org/video/$slug" }
        .orNull()
    // A subtitle already set on the ViewInfo is kept, and only a null one is built here.
    if (info.subtitle == null) {
        setupAssetSubtitle(info, attrs)
    }
    info.scopes = getAudience(attrs.parent_tree!!)
    info.showSlug = getShowAttrs(attrs.parent_tree!!).get("slug").asString().get()
    info.showTitle = getShowAttrs(attrs.parent_tree!!).get("title").asString().get()
    setupImage(info, attrs)
}

/**
 * Anything other than PUBLIC, UNAVAILABLE included, counts as passport content.
 */
fun isPassport(attrs: Asset): Boolean {
    return Availability.PUBLIC !== getAvailability(attrs)
}

/**
 * An explicit availability window wins unless it is null or UNAVAILABLE, in which case the dated
 * availabilities decide at the current UTC instant.
 */
fun getAvailability(attrs: Asset): Availability {
    val window = attrs.availability_window
    if (window != null && window !== Availability.UNAVAILABLE) {
        return window
    }
    return calcWindowFromAvailabilities(ZonedDateTime.now(ZoneOffset.UTC), attrs.availabilities)
}

private fun calcWindowFromAvailabilities(
    date: ZonedDateTime,
    availabilities: EnumMap<Availability, Availability.Window>?
): Availability {
    if (availabilities == null) {
        return Availability.UNAVAILABLE
    } else {
        // These are checked in this order, so the first match wins: when both the PUBLIC and
        // ALL_MEMBERS windows cover the date, PUBLIC is returned.
        val defined = listOf(
            Availability.PUBLIC,
            Availability.ALL_MEMBERS,
            Availability.STATION_MEMBERS
        )
        for (element in defined) {
            if (isDateInWindow(date, availabilities.get(element))) {
                return element
            }
        }
        return Availability.UNAVAILABLE
    }
}

private fun isDateInWindow(
    date: ZonedDateTime,
    model: Availability.Window?
): Boolean {
    return model != null &&
            isDateInInterval(date, model.start, model.end)
}

/**
 * Both bounds are exclusive, so a date equal to start or end is outside. A null start never
 * matches, and a null end leaves the window open.
 */
private fun isDateInInterval(
    date: ZonedDateTime,
    start: ZonedDateTime?,
    end: ZonedDateTime?
): Boolean {
    return start != null &&
            date.isAfter(start) &&
            (end == null || date.isBefore(end))
}

/**
 * Builds the subtitle in parts. For example, a full-length asset whose parent has ordinal 5 and a
 * season with ordinal 3, lasting 3725 seconds, gives "S3 Ep5 | 1h 02m 05s".
 */
private fun setupAssetSubtitle(info: ViewInfo, attrs: Asset) {
    var subtitle = ""
    // A special parent gives "Special" whatever the object type.
    if (Api.DataType.special == attrs.parent_tree!!.type) {
        subtitle += "Special"
    } else if (attrs.object_type != null) {
        subtitle += when (attrs.object_type) {
            Api.AssetType.full_length -> {
                val parentTreeAttrs = attrs.parent_tree!!.attributes!!
                // Ordinals are read as Double and truncated to Int. A missing one leaves just
                // "Ep", and any other type throws a ClassCastException.
                val ordinal = parentTreeAttrs["ordinal"] as Double?
                val epId = if (ordinal != null) "Ep" + ordinal.toInt() else "Ep"
                val season = parentTreeAttrs["season"] as MutableMap<*, *>?
                val seasonY = if (season != null) {
                    val attributes = (season["attributes"] as MutableMap<*, *>?)!!
                    "S" + (attributes["ordinal"] as Double).toInt()
                } else {
                    null
                }
                // skipNulls drops the season part when there is no season, leaving only the
                // episode part.
                Joiner.on(' ').skipNulls().join(seasonY, epId)
            }

            Api.AssetType.preview -> {
                "Preview"
            }

            Api.AssetType.clip -> {
                "Clip"
            }

            else -> {
                ""
            }
        }
    }

    // enhance season number to season title
    if (Api.DataType.season == attrs.parent_tree!!.type) {
        // For a season parent, a Double ordinal appends ": S" and its integer value.
        val o = attrs.parent_tree!!.attributes!!["ordinal"]
        if (o is Double) {
            subtitle += ": S" + o.toInt()
        }
    }
    // add duration
    subtitle += if (attrs.duration > 0) " | " + formatDuration(attrs.duration) else ""
    info.subtitle = subtitle
}

/**
 * Formats seconds as hours (only when above zero), then two-digit minutes and seconds. For
 * example, 3725 gives "1h 02m 05s" and 59 gives "00m 59s".
 */
fun formatDuration(duration: Int): String {
    var result = ""
    val h = duration / 3600
    if (h > 0) {
        result += "$h" + "h "
    }

    val m = (duration - h * 3600) / 60
    result += String.format("%02dm ", m)
    result += String.format("%02ds", duration - (h * 3600 + m * 60))

    return result
}

private fun setupImage(
    thumb: ViewInfo,
    asset: Asset
) {
    if (LangUtils.isNotEmpty(asset.images)) {
        // Only the first image is taken; otherwise the image is left as it was.
        thumb.image = asset.images!![0].image
    }
}

/**
 * Collects the scope string of each entry in the show's audience list. When that list cannot be
 * read, it logs this and returns an empty set.
 */
fun getAudience(parentTree: Asset.ParentTree): Set<String> {
    val res: MutableSet<String> = HashSet()
    val arrExc = getShowAttrs(parentTree)["audience"]
        .asList()
    if (arrExc.isPresent) {
        for (o in arrExc.get()) {
            res.add(Traversing.of(o)["scope"].asString().get())
        }
        return res
    } else {
        Log.i(TAG, "can't find audience", arrExc.exception)
        return res
    }
}

private fun getShowAttrs(parentTree: Asset.ParentTree): Traversing {
    return getShowStruct(parentTree)["attributes"]
}

private fun getShowId(parentTree: Asset.ParentTree): Traversing {
    return getShowStruct(parentTree)["id"]
}

/**
 * An episode reaches its show through its season, season and special parents go directly to the
 * show, and a show is itself. Any other type throws IllegalStateException.
 */
private fun getShowStruct(parentTree: Asset.ParentTree): Traversing {
    var res = Traversing.of(parentTree.asMap())
    when (parentTree.type) {
        Api.DataType.episode ->
            res = res["attributes"]["season"]["attributes"]["show"]

        Api.DataType.season,
        Api.DataType.special ->
            res = res["attributes"]["show"]

        Api.DataType.show -> {}
        else -> throw IllegalStateException("Unknown" + parentTree.type)
    }
    return res
}
