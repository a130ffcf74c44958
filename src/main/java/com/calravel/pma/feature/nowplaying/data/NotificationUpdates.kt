package com.calravel.pma.feature.nowplaying.data

import android.os.Handler
import android.os.Looper
import com.calravel.App
import com.calravel.pma.feature.player.gw.RoutingPlayerClient

/**
 * Shows a station's new song in the player's notification while the player plays that station
 * live, through PlayerImpl.updateNotificationForLive of the app's player (RoutingPlayerClient).
 */
internal fun updateNotification(stationId: Int, song: SongInfo?) {
    val player = App.ctx()?.player() ?: return
    Handler(Looper.getMainLooper()).post {
        val station = player.station
        if (player.isLiveMode && station != null && station.id == stationId) {
            (player as? RoutingPlayerClient)?.local?.player?.updateNotificationForLive(station)
        }
    }
}
