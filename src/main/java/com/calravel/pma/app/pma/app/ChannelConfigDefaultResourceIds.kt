package com.calravel.pma.app.pma.app

import com.calravel.R
import com.calravel.pma.core.channelconfig.api.DefaultIds

/**
 * Holds resource ids (R ints) for colors, drawables, strings and an array, not resolved values.
 * Whoever reads a field must resolve it against Resources with the matching lookup for its type.
 */
private val ChannelConfigDefaultResourceIds: DefaultIds = DefaultIds(
    actionbarBackgroundDefault = R.color.actionbar_background,
    actionbarIconsDefault = R.color.actionbar_icons,
    actionbarIconsNavigationDefault = R.color.actionbar_icons_navigation,
    headerLogoResource = R.drawable.header,
    headerLogoContentDescription = R.string.header_logo_onclick_navigation,
    headerSecondaryNavigationIconDefault = R.color.header_secondary_navigation_icon_tint,
    pledgeButtonDefault = R.drawable.ic_pledge,
    compressedPlayerPlayPauseButtonColorDefault = R.color.compressed_play_pause_button_color,
    compressedPlayerBackgroundColorDefault = R.color.compressed_player_background,
    compressedPlayerTextColorDefault = R.color.compressed_player_text,
    albumArtDefault = R.string.default_album_art_url,
    favoritesDisplayStyleDefault = R.string.favorites_display_style,
    favoritesPositionPerStationDefault = R.string.favorites_position_per_station,
    onAirTextColorDefault = R.color.on_air_text_color,
    livePledgeIconTintDefault = R.color.live_pledge_icon_tint,
    nowPlayingMetadataMappingsLargeDefault = R.array.nowplaying_metadata_mapping_large_playlist,
    playerControlsSeekbarTextColorDefault = R.color.player_control_seekbar_text,
    playerMainPlayBtnBackgroundResourceDefault = R.color.player_main_play_btn_gb,
    returnToLiveColorDefault = R.color.return_to_live_text_color,
    scheduleTimelineBackgroundDefault = R.color.schedule_timeline_background,
    scheduleTimelineCurrentTimeMarkerDefault = R.color.schedule_timeline_current_time_marker,
    scheduleTimelineScaleColorDefault = R.color.schedule_timeline_scale_color,
    scheduleTimelineTextColorDefault = R.color.schedule_timeline_text_color,
    stationLayoutHeaderBackgroundDefault = R.color.station_layout_header,
    stationLayoutHeaderTextColorDefault = R.color.station_layout_header_text,
    stationLayoutsViewBackgroundColorDefault = R.color.station_layouts_view_background,
    streamPickerBackgroundNormalDefault = R.color.stream_picker_background_normal,
    streamPickerBackgroundSelectedDefault = R.color.stream_picker_background_selected,
)
/**
 * Public read-only view of the private instance. Every read returns the same object.
 */
val channelConfigDefaultResourceIds: DefaultIds
    get() = ChannelConfigDefaultResourceIds
