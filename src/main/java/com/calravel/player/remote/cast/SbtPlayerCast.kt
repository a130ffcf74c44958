package com.calravel.player.remote.cast

import android.net.Uri
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.common.images.WebImage
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.player.base.SbtPlayerBase

/**
 * Plays the items of a source on a Cast receiver through the session's RemoteMediaClient.
 */
internal class SbtPlayerCast(private val client: RemoteMediaClient) : SbtPlayerBase() {
    private val callback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            when (client.playerState) {
                MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.PLAYER_STATE_LOADING -> reportPreparing()
                MediaStatus.PLAYER_STATE_PLAYING -> { syncWithInternalPlayWhenReady(true); reportReady() }
                MediaStatus.PLAYER_STATE_PAUSED -> { syncWithInternalPlayWhenReady(false); reportReady() }
                MediaStatus.PLAYER_STATE_IDLE -> when (client.mediaStatus?.idleReason) {
                    MediaStatus.IDLE_REASON_FINISHED -> reportEnded()
                    MediaStatus.IDLE_REASON_ERROR -> reportError(SbtPlayerException("Cast receiver failed to play"))
                    else -> Unit
                }
            }
        }
    }

    init {
        client.registerCallback(callback)
    }

    override val position: Long get() = client.approximateStreamPosition
    override val duration: Long get() = client.streamDuration.takeIf { it > 0 } ?: SbtPlayer.TIME_UNSET
    override val timeToLive: Long get() = 0
    override val bufferDuration: Long get() = 0
    override val loadingPercentage: Int get() = if (isStarted && !isPreparing) 100 else 0

    override fun onItemPrepared(index: Int, item: SbtMediaItem, shouldPlay: Boolean) {
        val uri: Uri = item.resolvedUrisForCast?.firstOrNull() ?: item.resolvedUri ?: item.originalUri
        val metadata = MediaMetadata(
            if (item.contentType == SbtMediaSource.ContentType.ITEM_VIDEO) MediaMetadata.MEDIA_TYPE_MOVIE else MediaMetadata.MEDIA_TYPE_MUSIC_TRACK
        ).apply {
            item.sbtMediaInfo.title?.let { putString(MediaMetadata.KEY_TITLE, it) }
            item.sbtMediaInfo.subtitle?.let { putString(MediaMetadata.KEY_SUBTITLE, it) }
            item.sbtMediaInfo.imageUri?.let { addImage(WebImage(it)) }
        }
        val mediaInfo = MediaInfo.Builder(uri.toString())
            .setStreamType(if (item.contentType == SbtMediaSource.ContentType.ITEM_LIVE) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(metadata)
            .build()
        client.load(MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(shouldPlay).build())
    }

    override fun seekTo(positionMs: Long) {
        client.seek(positionMs)
    }

    override fun doPlay() {
        client.play()
    }

    override fun doPause() {
        client.pause()
    }

    override fun doStop() {
        client.stop()
    }

    override fun release() {
        client.unregisterCallback(callback)
    }
}
