package com.calravel.pma.feature.nowplaying.data

import android.os.Handler
import android.os.Looper
import com.calravel.App

/**
 * Shows a station's new song in the player's notification while the player plays that station
 * live. The notification itself is PlayerImpl.updateNotificationForLive; PlayerImpl is still left
 * out of the build (README), so until it compiles only the check runs here.
 */
internal fun updateNotification(stationId: Int, song: SongInfo?) {
    val player = App.ctx()?.player() ?: return
    Handler(Looper.getMainLooper()).post {
        val station = player.station
        if (player.isLiveMode && station != null && station.id == stationId) {
            // (player as? PlayerImpl)?.updateNotificationForLive(station) once PlayerImpl compiles.
        }
    }
}
