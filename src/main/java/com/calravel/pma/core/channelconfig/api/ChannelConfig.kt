package com.calravel.pma.core.channelconfig.api

import android.graphics.drawable.Drawable

/**
 * Resolved per-channel look: colours as ARGB ints, drawables, strings and the large-playlist
 * metadata mapping, in the order ChannelConfigProviderImpl reads them.
 */
class ChannelConfig(
    val actionbar_background: Int,
    val actionbar_icons: Int,
    val actionbar_icons_navigation: Int,
    val header: Drawable,
    val header_logo_onclick_navigation: String,
    val header_secondary_navigation_icon_tint: Int,
    val ic_pledge: Drawable,
    val compressed_play_pause_button_color: Int,
    val compressed_player_background: Int,
    val compressed_player_text: Int,
    val default_album_art_url: String,
    val favorites_display_style: String,
    val favorites_position_per_station: String,
    val on_air_text_color: Int,
    val live_pledge_icon_tint: Int,
    val nowplaying_metadata_mapping_large_playlist: Array<String>,
    val player_control_seekbar_text: Int,
    val player_main_play_btn_gb: Int,
    val return_to_live_text_color: Int,
    val schedule_timeline_background: Int,
    val schedule_timeline_current_time_marker: Int,
    val schedule_timeline_scale_color: Int,
    val schedule_timeline_text_color: Int,
    val station_layout_header: Int,
    val station_layout_header_text: Int,
    val station_layouts_view_background: Int,
    val stream_picker_background_normal: Int,
    val stream_picker_background_selected: Int,
)
