package com.calravel.player.live

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.extractor.metadata.icy.IcyInfo
import com.calravel.commons.android.app.Ctx
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtPlayerException
import com.calravel.player.base.SbtPlayerBase
import com.calravel.player.local.ExoPlayerMediaSourceFactory
import com.calravel.player.stream.icy.IcyMetadataParser
import com.calravel.player.stream.icy.OnIcyMetadataListener

/**
 * Live audio stream player. It plays the item's resolved stream URIs and then its backup URLs, one
 * after another: a stream that fails hands over to the next one, and only when none is left is
 * the error reported. ICY metadata of the stream goes to the listener.
 *
 * With [defaultBuffering] ExoPlayer's own buffer sizes are used; without it playback starts after
 * [START_BUFFER_MS] of audio, which gets a live stream going sooner.
 */
@OptIn(UnstableApi::class)
internal class SbtPlayerExoAudioLive(private val defaultBuffering: Boolean) : SbtPlayerBase() {
    private val context = Ctx.get()
    private val mediaSourceFactory = ExoPlayerMediaSourceFactory(context)
    private val exo: ExoPlayer = ExoPlayer.Builder(context).apply {
        if (!defaultBuffering) {
            setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(START_BUFFER_MS * 4, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS, START_BUFFER_MS, START_BUFFER_MS * 2)
                    .build()
            )
        }
    }.build()
    private var icyMetadataListener: OnIcyMetadataListener? = null
    private var candidates: List<Uri> = emptyList()
    private var candidateIndex = 0

    init {
        exo.addListener(ExoListener())
    }

    override val position: Long get() = exo.currentPosition
    override val duration: Long get() = C.TIME_UNSET
    override val timeToLive: Long get() = 0
    override val bufferDuration: Long get() = exo.totalBufferedDuration

    /**
     * How much of the audio needed to start is buffered, 0..100.
     */
    override val loadingPercentage: Int
        get() = (exo.totalBufferedDuration * 100 / startBufferMs()).toInt().coerceIn(0, 100)

    private fun startBufferMs(): Long =
        if (defaultBuffering) DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS.toLong() else START_BUFFER_MS.toLong()

    override fun setIcyMetaDataListener(listener: OnIcyMetadataListener?) {
        icyMetadataListener = listener
    }

    override fun seekTo(positionMs: Long) {}

    override fun onItemPrepared(index: Int, item: SbtMediaItem, shouldPlay: Boolean) {
        candidates = (item.resolvedUris?.toList() ?: emptyList()) + item.allUrls.drop(1)
        candidateIndex = 0
        play(shouldPlay)
    }

    private fun play(shouldPlay: Boolean) {
        val uri = candidates.getOrNull(candidateIndex)
        if (uri == null) {
            reportError(SbtPlayerException("No stream to play"))
            return
        }
        exo.setMediaSource(mediaSourceFactory.createMediaSource(uri))
        exo.playWhenReady = shouldPlay
        exo.prepare()
    }

    override fun doPlay() {
        exo.playWhenReady = true
    }

    override fun doPause() {
        exo.playWhenReady = false
    }

    override fun doStop() {
        exo.stop()
    }

    override fun release() {
        exo.release()
    }

    private inner class ExoListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> reportPreparing()
                Player.STATE_READY -> reportReady()
                Player.STATE_ENDED -> reportEnded()
                else -> Unit
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (exo.playbackState == Player.STATE_READY) reportReady(playWhenReady)
        }

        override fun onPlayerError(error: PlaybackException) {
            if (candidateIndex + 1 < candidates.size) {
                candidateIndex++
                play(isPlayWhenReady)
            } else {
                reportError(SbtPlayerException(error))
            }
        }

        override fun onMetadata(metadata: Metadata) {
            val listener = icyMetadataListener ?: return
            for (i in 0 until metadata.length()) {
                (metadata[i] as? IcyInfo)?.rawMetadata?.let { listener.onMetadata(IcyMetadataParser.parse(it)) }
            }
        }
    }

    companion object {
        private const val START_BUFFER_MS = 1000
    }
}
