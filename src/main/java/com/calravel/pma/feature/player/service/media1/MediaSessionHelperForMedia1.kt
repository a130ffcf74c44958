/*
 * Exposes the singleton media1 helper through the app-level MediaSessionHelper interface. Each
 * member forwards unchanged to impl, so the session, its token, the metadata cache and the stop
 * hook all live in that one impl.
 */
package com.calravel.pma.feature.player.service.media1

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import javax.inject.Inject

/**
 * The media1 session helper under the app's MediaSessionHelper type.
 */
class MediaSessionHelperForMedia1 @Inject constructor(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val impl: MediaSessionHelper,
) : com.calravel.pma.feature.player.service.MediaSessionHelper {
    override val sessionToken: MediaSessionCompat.Token get() = impl.sessionToken

    override fun ensureServiceIsRunningForeground() = impl.ensureServiceIsRunningForeground()

    override fun updateMediaSessionIfNeeded(title: String, text: String, duration: Long, imageUrl: String, bitmap: Bitmap?) =
        impl.updateMediaSessionIfNeeded(title, text, duration, imageUrl, bitmap)

    /**
     * The hook stored here on impl is the one that onServiceStopRequested below then runs.
     */
    override fun setOnServiseStopHook(hook: () -> Unit) = impl.setOnServiseStopHook(hook)

    override fun onServiceStopRequested() = impl.onServiceStopRequested()
}
