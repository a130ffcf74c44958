package com.calravel.pma.feature.player.service

import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat

/**
 * The playback session as the app and the foreground service see it.
 */
interface MediaSessionHelper {
    val sessionToken: MediaSessionCompat.Token

    /**
     * Starts the foreground service with the media notification, if it is not running.
     */
    fun ensureServiceIsRunningForeground()

    /**
     * Publishes what plays (duration -1 for live); unchanged values publish nothing.
     */
    fun updateMediaSessionIfNeeded(title: String, text: String, duration: Long, imageUrl: String, bitmap: Bitmap?)

    /**
     * What to do when the user closes the player from its notification.
     */
    fun setOnServiseStopHook(hook: () -> Unit)

    fun onServiceStopRequested()
}
