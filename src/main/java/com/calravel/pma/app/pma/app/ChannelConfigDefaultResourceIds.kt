/*
 * Pairs each DefaultIds field with the app resource of the same name: colors, drawables, strings
 * and one string array. The channel config code receives these IDs as its defaults. The private
 * value is built once, when the file's properties are initialized. The public property only
 * returns it, so every caller gets the same DefaultIds instance.
 */
package com.calravel.pma.app.pma.app

import com.calravel.R
import com.calravel.pma.core.channelconfig.api.DefaultIds

/**
 * Each argument points at an R entry by name, so renaming or deleting one of these resources
 * breaks the build until this list is updated. The resource type must also fit the field, for
 * example a color for actionbar_background.
 */
private val ChannelConfigDefaultResourceIds: DefaultIds = DefaultIds(
    actionbar_background = R.color.actionbar_background,
    actionbar_icons = R.color.actionbar_icons,
    actionbar_icons_navigation = R.color.actionbar_icons_navigation,
    header = R.drawable.header,
    header_logo_onclick_navigation = R.string.header_logo_onclick_navigation,
    header_secondary_navigation_icon_tint = R.color.header_secondary_navigation_icon_tint,
    ic_pledge = R.drawable.ic_pledge,
    compressed_play_pause_button_color = R.color.compressed_play_pause_button_color,
    compressed_player_background = R.color.compressed_player_background,
    compressed_player_text = R.color.compressed_player_text,
    default_album_art_url = R.string.default_album_art_url,
    favorites_display_style = R.string.favorites_display_style,
    favorites_position_per_station = R.string.favorites_position_per_station,
    on_air_text_color = R.color.on_air_text_color,
    live_pledge_icon_tint = R.color.live_pledge_icon_tint,
    nowplaying_metadata_mapping_large_playlist = R.array.nowplaying_metadata_mapping_large_playlist,
    player_control_seekbar_text = R.color.player_control_seekbar_text,
    player_main_play_btn_gb = R.color.player_main_play_btn_gb,
    return_to_live_text_color = R.color.return_to_live_text_color,
    schedule_timeline_background = R.color.schedule_timeline_background,
    schedule_timeline_current_time_marker = R.color.schedule_timeline_current_time_marker,
    schedule_timeline_scale_color = R.color.schedule_timeline_scale_color,
    schedule_timeline_text_color = R.color.schedule_timeline_text_color,
    station_layout_header = R.color.station_layout_header,
    station_layout_header_text = R.color.station_layout_header_text,
    station_layouts_view_background = R.color.station_layouts_view_background,
    stream_picker_background_normal = R.color.stream_picker_background_normal,
    stream_picker_background_selected = R.color.stream_picker_background_selected,
)
/**
 * This getter has no backing field of its own and returns the private instance, so callers can
 * read it but cannot replace it.
 */
val channelConfigDefaultResourceIds: DefaultIds
    get() = ChannelConfigDefaultResourceIds
