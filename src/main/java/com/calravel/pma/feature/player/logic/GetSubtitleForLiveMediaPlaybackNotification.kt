package com.calravel.pma.feature.player.logic

import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pma.feature.player.Player

/**
 * The second line of the live notification: the artist of the song on air at the player's
 * station, or null when none is known (the notification then shows the program).
 */
@Suppress("FunctionName")
fun GetSubtitleForLiveMediaPlaybackNotification(player: Player): String? {
    val station = player.station ?: return null
    return NowPlayingService.getMostRecentSongOrNull(station)?.artistName?.takeIf { it.isNotBlank() }
}
