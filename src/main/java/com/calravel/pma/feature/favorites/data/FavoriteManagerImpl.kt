/*
 * Stores one station's favorites as a JSON list in private shared preferences. It reads the
 * display settings from that station's channel config each time they are asked for. Reading
 * decodes the whole list, and writing replaces it and then raises the shared change flag so the
 * Live screen refreshes.
 */
package com.calravel.pma.feature.favorites.data

import android.content.Context
import com.calravel.commons.android.app.Ctx
import com.calravel.pma._refactoring.Dependencies
import com.calravel.pma.feature.favorites.entity.FavoriteItem
import com.calravel.pma.feature.favorites.entity.FavoriteManger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A station's favorites kept as JSON in the "favorites" preferences. The section's style and
 * position come from the station's channel config (favorites_display_style,
 * favorites_position_per_station).
 */
class FavoriteManagerImpl(private val stationId: Int) : FavoriteManger {
    private val prefs = Ctx.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val channelConfig get() = Dependencies.get().configurationProvider().getChannelConfig(stationId)

    override val isEnabled: Boolean
        get() = !channelConfig.favorites_display_style.let { it.isBlank() || it.equals(STYLE_NONE, true) }

    /**
     * favorites_position_per_station is one position for every station ("2") or a list of
     * station:position pairs ("1:2, 7:0"); 0 when this station is not listed.
     */
    override val layoutPosition: Int
        get() = positionOf(stationId, channelConfig.favorites_position_per_station)

    /**
     * A missing key gives an empty list, and each read parses the stored JSON again.
     */
    override val favorites: List<FavoriteItem>
        get() = prefs.getString(key(), null)
            ?.let { GSON.fromJson<List<FavoriteItem>>(it, LIST_TYPE) }
            .orEmpty()

    override fun store(items: List<FavoriteItem>) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after this already sees the new list.
        prefs.edit().putString(key(), GSON.toJson(items, LIST_TYPE)).apply()
        FavoriteManger.hacks.onFavoritesChanged()
    }

    private fun key() = "station_$stationId"

    companion object {
        private const val PREFS_NAME = "favorites"
        private const val STYLE_NONE = "None"
        private val GSON = Gson()
        private val LIST_TYPE = object : TypeToken<List<FavoriteItem>>() {}.type

        /**
         * Example for stationId 7: "1:2, 7:0" splits into ["1","2"] and [" 7","0"], the second
         * pair matches and the result is 0. "2" has no colon and gives 2 for every station.
         * Malformed pairs or text give 0.
         */
        internal fun positionOf(stationId: Int, value: String): Int {
            val text = value.trim()
            if (!text.contains(':')) return text.toIntOrNull() ?: 0
            return text.split(',')
                .map { it.split(':') }
                .firstOrNull { it.size == 2 && it[0].trim().toIntOrNull() == stationId }
                ?.get(1)?.trim()?.toIntOrNull() ?: 0
        }
    }
}
