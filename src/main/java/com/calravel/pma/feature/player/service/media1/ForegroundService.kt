/*
 * Each start command puts the service in the foreground with a notification built on the shared
 * session token, then acts on the intent's action. A plain start from
 * ensureServiceIsRunningForeground carries no action and only shows the notification.
 */
package com.calravel.pma.feature.player.service.media1

import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.ServiceCompat
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Keeps playback going in the background: a foreground service showing the media notification.
 * The notification's play/pause goes to the session; closing it (ACTION_CLOSE, also when the
 * notification is swiped away) stops the player through the stop hook and ends the service.
 */
@AndroidEntryPoint
class ForegroundService : Hilt_ForegroundService() {
    @Inject
    lateinit var pmaMediaNotificationManager: PmaMediaNotificationManager

    @Inject
    lateinit var mediaSessionHelper: com.calravel.pma.feature.player.service.MediaSessionHelper

    /**
     * Binding returns no binder.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val token = mediaSessionHelper.sessionToken
        // Runs on every start and before the action, so each start through startForegroundService
        // goes foreground, even when ACTION_CLOSE then ends the service.
        ServiceCompat.startForeground(
            this, PmaMediaNotificationManager.NOTIFICATION_ID, pmaMediaNotificationManager.build(token),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        )
        pmaMediaNotificationManager.isShown = true
        when (intent?.action) {
            ACTION_PLAY_PAUSE -> {
                // A controller on the session token; a missing or non-playing state counts as
                // paused, so it plays.
                val controls = MediaControllerCompat(this, token)
                if (controls.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                    controls.transportControls.pause()
                } else {
                    controls.transportControls.play()
                }
            }
            ACTION_CLOSE -> {
                // The hook runs before stopSelf, while the service still exists.
                mediaSessionHelper.onServiceStopRequested()
                stopSelf()
            }
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Clears the flag set in onStartCommand, then removes the notification together with the
        // foreground state.
        pmaMediaNotificationManager.isShown = false
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    companion object {
        const val ACTION_PLAY_PAUSE = "com.calravel.player.PLAY_PAUSE"
        const val ACTION_CLOSE = "com.calravel.player.CLOSE"
    }
}
