/*
 * One session for the app's lifetime, created with the singleton, fed by a player callback
 * registered in init, and read through sessionToken by both services. publishState maps player
 * states to session states and refreshes the notification, and updateMediaSessionIfNeeded does the
 * same for metadata while skipping repeats. SessionCallback turns transport commands into player
 * calls; play-from-id, search and browsing go through the dispatcher.
 */
package com.calravel.pma.feature.player.service.media1

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.content.ContextCompat
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.pma.feature.player.Player
import com.calravel.pma.feature.player.service.common.AndroidMediaInfo
import com.calravel.pma.feature.player.service.common.MediaUriDispatcher
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * The media1 (androidx.media) session of the player: transport controls from the notification,
 * headsets, Android Auto and voice search drive the player; the player's state and what it plays
 * are published to the session (and from there to the notification); the media browser's tree
 * comes from the media URI dispatcher.
 */
@Singleton
class MediaSessionHelper @Inject constructor(
    private val context: Context,
    private val player: Player,
    private val pmaMediaNotificationManager: PmaMediaNotificationManager,
    private val mediaUriDispatcher: MediaUriDispatcher,
    @Named("MediaSession launch activity PendingIntent") launchActivityPendingIntent: PendingIntent,
) {
    /**
     * The session activity and callback are set as the session is built, so they are in place
     * before init publishes the first state.
     */
    val mediaSession = MediaSessionCompat(context, TAG).apply {
        setSessionActivity(launchActivityPendingIntent)
        setCallback(SessionCallback())
    }
    /**
     * The last published metadata as a list; it is null until the first call, so that call always
     * publishes.
     */
    private var metadataKey: List<Any?>? = null
    /**
     * A no-op until setOnServiseStopHook stores one; a later call replaces the earlier hook.
     */
    private var onServiceStopHook: () -> Unit = {}

    private val playerCallback = object : Player.Callback {
        override fun onPlayerStateChanged(playbackState: SbtPlayer.PlaybackState, playWhenReady: Boolean) =
            publishState(playbackState, playWhenReady, null)

        // An error is published as IDLE with the error attached, so the session shows STATE_ERROR
        // and goes inactive.
        override fun onError(e: SbtPlayerException) = publishState(SbtPlayer.PlaybackState.IDLE, false, e)
    }

    init {
        player.addCallback(playerCallback)
        // Publishes the current state at once, so the session carries a state before the player's
        // first change.
        publishState(player.playbackState, player.isPlayWhenReady, null)
    }

    val sessionToken: MediaSessionCompat.Token get() = mediaSession.sessionToken

    fun ensureServiceIsRunningForeground() {
        // The intent has no action, so ForegroundService only goes foreground with the
        // notification.
        ContextCompat.startForegroundService(context, Intent(context, ForegroundService::class.java))
    }

    fun updateMediaSessionIfNeeded(title: String, text: String, duration: Long, imageUrl: String, bitmap: Bitmap?) {
        // Lists compare element by element, so a second call with the same five values returns
        // before anything is written.
        val key = listOf(title, text, duration, imageUrl, bitmap)
        if (key == metadataKey) return
        metadataKey = key
        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, text)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, text)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, imageUrl)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                .build()
        )
        // The notification is rebuilt from the token after the new metadata is set.
        pmaMediaNotificationManager.refresh(sessionToken)
    }

    fun setOnServiseStopHook(hook: () -> Unit) {
        onServiceStopHook = hook
    }

    fun onServiceStopRequested() = onServiceStopHook()

    /**
     * The media browser's entries under parentId.
     */
    fun loadChildren(parentId: String): List<MediaBrowserCompat.MediaItem> =
        mediaUriDispatcher.browse(parentId).map { it.toMediaItem() }

    private fun publishState(state: SbtPlayer.PlaybackState, playWhenReady: Boolean, error: SbtPlayerException?) {
        // An error wins over any state, and READY splits on playWhenReady. States other than
        // PREPARING and READY map to STOPPED. Example: READY with playWhenReady false gives
        // PAUSED.
        val sessionState = when {
            error != null -> PlaybackStateCompat.STATE_ERROR
            state == SbtPlayer.PlaybackState.PREPARING -> PlaybackStateCompat.STATE_BUFFERING
            state == SbtPlayer.PlaybackState.READY && playWhenReady -> PlaybackStateCompat.STATE_PLAYING
            state == SbtPlayer.PlaybackState.READY -> PlaybackStateCompat.STATE_PAUSED
            else -> PlaybackStateCompat.STATE_STOPPED
        }
        // The same actions apply in every state; only on-demand playback adds seeking.
        var actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        if (player.isOnDemandMode) actions = actions or PlaybackStateCompat.ACTION_SEEK_TO
        // Live streams report an unknown position; on demand reports the player's position.
        val position = if (player.isOnDemandMode) player.position else PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN
        // Speed is 1 only while playing and 0 otherwise; an error adds its message under the
        // unknown-error code.
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(sessionState, position, if (sessionState == PlaybackStateCompat.STATE_PLAYING) 1f else 0f)
                .apply { if (error != null) setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error.message) }
                .build()
        )
        // Inactive for IDLE and ENDED, which covers every error, since errors are published as
        // IDLE.
        mediaSession.isActive = state != SbtPlayer.PlaybackState.IDLE && state != SbtPlayer.PlaybackState.ENDED
        pmaMediaNotificationManager.refresh(sessionToken)
    }

    private fun AndroidMediaInfo.toMediaItem(): MediaBrowserCompat.MediaItem =
        MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setIconUri(artwork)
                .setExtras(extras)
                .build(),
            if (isPlayable) MediaBrowserCompat.MediaItem.FLAG_PLAYABLE else MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        )

    /**
     * Runs each transport command on the player directly; the browser's play-from-id and search
     * are resolved by the dispatcher.
     */
    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() {
            // Paused playback resumes; anything else calls play().
            if (player.isPaused) player.resume() else player.play()
        }

        override fun onPause() = player.pause()

        override fun onStop() = player.stop()

        override fun onSkipToNext() = player.skipToNext()

        override fun onSkipToPrevious() = player.skipToPrevious()

        override fun onSeekTo(pos: Long) = player.seekTo(pos)

        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            // An id that is not playable gets no action and is only logged.
            mediaUriDispatcher.play(mediaId)?.run() ?: Log.w(TAG, "Not playable: $mediaId")
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            try {
                // A null query becomes an empty one. IllegalStateException from the search or its
                // action is logged as nothing found, and other exceptions propagate.
                mediaUriDispatcher.search(query.orEmpty()).run()
            } catch (e: IllegalStateException) {
                Log.w(TAG, "Nothing found for '$query'", e)
            }
        }
    }

    companion object {
        private const val TAG = "MediaSessionHelper"
    }
}
