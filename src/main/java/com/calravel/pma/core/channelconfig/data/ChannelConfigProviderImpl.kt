/*
 * Resolves per-channel UI configuration (colors, drawables, strings and a string array) from
 * Android resources and caches the result by id. A lookup first searches for a style named after
 * the channel and reads ChannelConfig attributes from it. Any attribute missing there falls back
 * to a default resource from DefaultIds, and that default is swapped for a station-specific
 * variant when one exists. LegacyResourceLookup performs the variant search, and the typed getters
 * combine the style value with the resolved default.
 */
package com.calravel.pma.core.channelconfig.data

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.common.android.content.getDrawableCompat
import com.calravel.pma.core.channelconfig.R
import com.calravel.pma.core.channelconfig.api.ChannelConfig
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.pma.core.channelconfig.api.DefaultIds

class ChannelConfigProviderImpl(
        private val context: Context,
        private val defaultIds: DefaultIds
) : ChannelConfigProvider {

    /**
     * Filled lazily by getChannelConfig and never cleared, so a config is built at most once per
     * id for the life of this provider.
     */
    private val cache: MutableMap<Int, ChannelConfig> = mutableMapOf()

    override fun getChannelConfig(id: Int): ChannelConfig {
        return cache.getOrPut(id) {
            this.context.getChannelConfig(id)
        }
    }

    /**
     * When a style exists, the TypedArray is recycled only after channelConfig has read every
     * attribute from it; with no style, null is passed and every value comes from the defaults.
     */
    private fun Context.getChannelConfig(id: Int): ChannelConfig {
        return findChannelConfigStyle(this, id)
                ?.let { channelConfig(it, id).also { _ -> it.recycle() } }
                ?: channelConfig(null, id)
    }

    private fun findChannelConfigStyle(context: Context, id: Int): TypedArray? =
            findChannelConfigStyleResId(context, id)?.let {
                context.obtainStyledAttributes(it, R.styleable.ChannelConfig)
            }

    /**
     * getIdentifier returns 0 for a missing resource, which is mapped to null here; for example,
     * id 12 searches this package for a style named channel_12.
     */
    private fun findChannelConfigStyleResId(context: Context, id: Int): Int? =
            context.resources
                    .getIdentifier("channel_$id", "style", context.packageName)
                    .takeIf { it != 0 }

    /**
     * Arguments are positional, so their order must match the ChannelConfig constructor; the id is
     * named stationId here and drives the station-specific default lookups.
     */
    private fun channelConfig(ta: TypedArray?, stationId: Int): ChannelConfig {
        // One lookup is shared by all attribute reads for this id.
        val lookup = LegacyResourceLookup(context, stationId)
        return ChannelConfig(
                getColor(lookup, ta, R.styleable.ChannelConfig_actionbar_background, defaultIds.actionbar_background),
                getColor(lookup, ta, R.styleable.ChannelConfig_actionbar_icons, defaultIds.actionbar_icons),
                getColor(lookup, ta, R.styleable.ChannelConfig_actionbar_icons_navigation, defaultIds.actionbar_icons_navigation),
                getDrawable(lookup, ta, R.styleable.ChannelConfig_header, defaultIds.header),
                getString(lookup, ta, R.styleable.ChannelConfig_header_logo_onclick_navigation, defaultIds.header_logo_onclick_navigation),
                getColor(lookup, ta, R.styleable.ChannelConfig_header_secondary_navigation_icon_tint, defaultIds.header_secondary_navigation_icon_tint),
                getDrawable(lookup, ta, R.styleable.ChannelConfig_ic_pledge, defaultIds.ic_pledge),
                getColor(lookup, ta, R.styleable.ChannelConfig_compressed_play_pause_button_color, defaultIds.compressed_play_pause_button_color),
                getColor(lookup, ta, R.styleable.ChannelConfig_compressed_player_background, defaultIds.compressed_player_background),
                getColor(lookup, ta, R.styleable.ChannelConfig_compressed_player_text, defaultIds.compressed_player_text),
                getString(lookup, ta, R.styleable.ChannelConfig_default_album_art_url, defaultIds.default_album_art_url),
                getString(lookup, ta, R.styleable.ChannelConfig_favorites_display_style, defaultIds.favorites_display_style),
                getString(lookup, ta, R.styleable.ChannelConfig_favorites_position_per_station, defaultIds.favorites_position_per_station),
                getColor(lookup, ta, R.styleable.ChannelConfig_on_air_text_color, defaultIds.on_air_text_color),
                getColor(lookup, ta, R.styleable.ChannelConfig_live_pledge_icon_tint, defaultIds.live_pledge_icon_tint),
                getStringArray(lookup, ta, R.styleable.ChannelConfig_nowplaying_metadata_mapping_large_playlist, defaultIds.nowplaying_metadata_mapping_large_playlist),
                getColor(lookup, ta, R.styleable.ChannelConfig_player_control_seekbar_text, defaultIds.player_control_seekbar_text),
                getColor(lookup, ta, R.styleable.ChannelConfig_player_main_play_btn_gb, defaultIds.player_main_play_btn_gb),
                getColor(lookup, ta, R.styleable.ChannelConfig_return_to_live_text_color, defaultIds.return_to_live_text_color),
                getColor(lookup, ta, R.styleable.ChannelConfig_schedule_timeline_background, defaultIds.schedule_timeline_background),
                getColor(lookup, ta, R.styleable.ChannelConfig_schedule_timeline_current_time_marker, defaultIds.schedule_timeline_current_time_marker),
                getColor(lookup, ta, R.styleable.ChannelConfig_schedule_timeline_scale_color, defaultIds.schedule_timeline_scale_color),
                getColor(lookup, ta, R.styleable.ChannelConfig_schedule_timeline_text_color, defaultIds.schedule_timeline_text_color),
                getColor(lookup, ta, R.styleable.ChannelConfig_station_layout_header, defaultIds.station_layout_header),
                getColor(lookup, ta, R.styleable.ChannelConfig_station_layout_header_text, defaultIds.station_layout_header_text),
                getColor(lookup, ta, R.styleable.ChannelConfig_station_layouts_view_background, defaultIds.station_layouts_view_background),
                getColor(lookup, ta, R.styleable.ChannelConfig_stream_picker_background_normal, defaultIds.stream_picker_background_normal),
                getColor(lookup, ta, R.styleable.ChannelConfig_stream_picker_background_selected, defaultIds.stream_picker_background_selected)
        )
    }

    /**
     * The default color is resolved before the style is consulted, so the default resource is read
     * even when the style defines the attribute; TypedArray.getColor returns that default when the
     * index is undefined.
     */
    private fun getColor(lookup: LegacyResourceLookup, ta: TypedArray?, index: Int, defaultColorResId: Int): Int {
        val defaultColor = lookup.context.getColorCompat(lookup.getForStation(defaultColorResId))
        return ta?.getColor(index, defaultColor) ?: defaultColor
    }

    @Suppress("unused")
    private fun getInt(lookup: LegacyResourceLookup, ta: TypedArray?, index: Int, defaultIntResId: Int): Int {
        val defaultValue = lookup.context.resources.getInteger(lookup.getForStation(defaultIntResId))
        return ta?.getInteger(index, defaultValue) ?: defaultValue
    }

    private fun getString(lookup: LegacyResourceLookup, ta: TypedArray?, index: Int, defaultStringResId: Int): String {
        // TypedArray.getString yields null for an undefined attribute, which selects the default
        // string resource.
        return ta?.getString(index) ?: lookup.context.getString(lookup.getForStation(defaultStringResId))
    }

    private fun getStringArray(lookup: LegacyResourceLookup, ta: TypedArray?, index: Int, defArrayResId: Int): Array<String> {
        // getTextArray returns CharSequence items, which are converted here to plain strings; a
        // null result falls back to the default array resource.
        return ta?.getTextArray(index)?.map { it.toString() }?.toTypedArray()
                ?: lookup.context.resources.getStringArray(lookup.getForStation(defArrayResId))
    }

    private fun getDrawable(lookup: LegacyResourceLookup, ta: TypedArray?, index: Int, defaultDrawableResId: Int): Drawable {
        // Never returns null: the style drawable comes first, then the default drawable, and
        // finally a fully transparent ColorDrawable.
        return ta?.getDrawable(index)
                ?: lookup.context.getDrawableCompat(lookup.getForStation(defaultDrawableResId))
                ?: ColorDrawable(0)
    }

    /**
     * Holds the context and id used for every default lookup during one ChannelConfig build.
     */
    class LegacyResourceLookup(val context: Context, val stationId: Int) {
        fun getForStation(forStation: Int): Int = getStationSpecificResId(context, forStation, stationId)

        // Prefers a "<resource name>_for_station_<id>" override, falling back to the given resource.
        private fun getStationSpecificResId(context: Context, resId: Int, stationId: Int): Int {
            val resources = context.resources
            // getResourceName returns the fully qualified package:type/entry form, which is why
            // getIdentifier below can be called with null type and package; for example, resource
            // color/bar for station 5 is looked up as package:color/bar_for_station_5.
            val resName = resources.getResourceName(resId)
            val stationSpecificResId = resources.getIdentifier("${resName}_for_station_$stationId", null, null)
            return if (stationSpecificResId != 0) stationSpecificResId else resId
        }
    }
}
