/*
 * Builds and reposts the playback notification that ForegroundService shows. The constructor
 * registers a low-importance channel. build reads metadata and playback state through a controller
 * on the session token. It then makes a media-style notification whose play/pause, stop and delete
 * intents all go back to ForegroundService, and whose tap opens the session's activity. refresh
 * reposts under NOTIFICATION_ID, but does nothing until isShown is set. The service therefore has
 * to set isShown while its notification is up for refresh to have any effect.
 */
package com.calravel.pma.feature.player.view

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calravel.R
import com.calravel.pma.feature.player.service.media1.ForegroundService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The media notification of the foreground service, built from the session: title, subtitle and
 * artwork of what plays, play/pause and stop; it opens the app.
 */
@Singleton
class PmaMediaNotificationManager @Inject constructor(private val context: Context) {
    /**
     * Compat wrapper, so the channel and enabled checks also work on versions without channels.
     */
    private val notificationManager = NotificationManagerCompat.from(context)

    /** Set while the foreground service shows the notification. */
    @Volatile
    var isShown = false

    /**
     * Runs once per instance, and the instance is a singleton. With a low importance the
     * notification makes no sound, and setShowBadge(false) keeps it off the launcher icon.
     */
    init {
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.player_notification_channel_name))
                .setShowBadge(false)
                .build()
        )
    }

    fun build(token: MediaSessionCompat.Token): Notification {
        val controller = MediaControllerCompat(context, token)
        val description = controller.metadata?.description
        // Buffering counts as playing, so a loading stream shows pause and stays ongoing. A null
        // state compares false on both sides, so it shows play.
        val playing = controller.playbackState?.state.let {
            it == PlaybackStateCompat.STATE_PLAYING || it == PlaybackStateCompat.STATE_BUFFERING
        }
        // setOngoing follows playing, so only a paused notification can be swiped away. The swipe
        // fires the delete intent, which sends ACTION_CLOSE. In the compact view, index 0 is
        // play/pause and index 1 is stop.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(description?.title)
            .setContentText(description?.subtitle)
            .setLargeIcon(controller.metadata?.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART))
            .setContentIntent(controller.sessionActivity)
            .setDeleteIntent(serviceIntent(ForegroundService.ACTION_CLOSE))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setOngoing(playing)
            .addAction(
                if (playing) R.drawable.ic_action_pause else R.drawable.ic_action_play,
                context.getString(if (playing) R.string.player_control_pause else R.string.player_control_play),
                serviceIntent(ForegroundService.ACTION_PLAY_PAUSE)
            )
            .addAction(R.drawable.ic_action_close, context.getString(R.string.player_control_stop), serviceIntent(ForegroundService.ACTION_CLOSE))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(token).setShowActionsInCompactView(0, 1))
            .build()
    }

    /**
     * Shows the session's current state while the notification is up.
     */
    @SuppressLint("MissingPermission")
    fun refresh(token: MediaSessionCompat.Token) {
        // The same id replaces the posted notification instead of adding one. When notifications
        // are disabled, nothing is posted.
        if (isShown && notificationManager.areNotificationsEnabled()) notificationManager.notify(NOTIFICATION_ID, build(token))
    }

    /**
     * The request code is the action's hash, so play/pause and close keep separate PendingIntents.
     * FLAG_UPDATE_CURRENT reuses a matching one, and FLAG_IMMUTABLE stops senders from changing
     * it.
     */
    private fun serviceIntent(action: String): PendingIntent =
        PendingIntent.getService(
            context, action.hashCode(),
            Intent(context, ForegroundService::class.java).setAction(action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    companion object {
        // Fixed id; refresh posts under it and replaces any notification with the same id.
        const val NOTIFICATION_ID = 0x504d41
        const val CHANNEL_ID = "playback"
    }
}
