/*
 * Plays on-demand audio through an ExoPlayer taken from the global config, feeding it one media
 * source per resolved URI of the prepared item. It turns the player's state changes into the base
 * class's ready and ended reports. Preparing an item builds the sources, cancels any pending retry
 * and loads them into the player. A playback error schedules a delayed re-prepare at the failing
 * index until that index runs out of retries, and then the end is reported. ICY metadata found in
 * the stream is parsed and pushed to whichever listener setIcyMetaDataListener last set.
 */
package com.calravel.player.local

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.media3.common.C
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.extractor.metadata.icy.IcyInfo
import com.calravel.commons.android.app.BaseApp
import com.calravel.commons.lang.MathUtils
import com.calravel.player.Config
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtPlayer
import com.calravel.player.base.SbtPlayerBase
import com.calravel.player.stream.icy.IcyMetadataParser
import com.calravel.player.stream.icy.OnIcyMetadataListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

@OptIn(UnstableApi::class)
internal class SbtPlayerExoAudioOnDemand(
    private val context: Context,
) : SbtPlayerBase() {
    private var icyMetadataListener: OnIcyMetadataListener? = null

    /**
     * Built from a builder with no settings in init, so the retry limit and wait time are the
     * Config defaults.
     */
    private val config: Config

    private val exoPlayerMediaSourceFactory: ExoPlayerMediaSourceFactory = ExoPlayerMediaSourceFactory(context)
    private val exoPlayer: ExoPlayer = SbtPlayer.GlobalConfig.internalOnDemandExoPlayerFactory(context)
    private val exoPlayerListener: Player.Listener = ExoPlayerListener()
    /**
     * Null until an item is prepared, and null again if the item has no resolved URIs, in which
     * case prepareExoPlayer only logs a warning.
     */
    private var sourcesToPlay: List<MediaSource>? = null
    /**
     * Pending delayed retry. It is disposed on a new item, on stop and on release, so a retry
     * scheduled for an earlier failure cannot re-prepare and restart playback after those.
     */
    private var retryDisposable: Disposable? = null

    init {
        exoPlayer.addListener(exoPlayerListener)
        config = Config.Builder().build()
    }

    override fun seekTo(pos: Long) {
        val dur = exoPlayer.duration
        // When the duration is unknown (-1 or TIME_UNSET), pos itself is passed as the upper
        // bound, leaving only the lower bound of 0 in effect.
        exoPlayer.seekTo(MathUtils.clamp(pos, 0, if (dur == -1L || dur == C.TIME_UNSET) pos else dur))
    }

    override val position: Long
        get() = exoPlayer.currentPosition

    /**
     * Maps media3's unset marker to the player API's own constant, so callers compare against
     * SbtPlayer.TIME_UNSET.
     */
    override val duration: Long
        get() = exoPlayer.duration.let { if (it == C.TIME_UNSET) SbtPlayer.TIME_UNSET else it }

    override val loadingPercentage: Int get() = exoPlayer.bufferedPercentage

    /**
     * Reports the whole duration, not the buffered position, as the buffer duration.
     */
    override val bufferDuration: Long get() = duration

    override val timeToLive get() = C.TIME_UNSET

    override fun setIcyMetaDataListener(listener: OnIcyMetadataListener?) {
        this.icyMetadataListener = listener
    }

    override fun onItemPrepared(
        currentIndex: Int,
        item: SbtMediaItem,
        playWhenReady: Boolean,
    ) {
        // One source per resolved URI, each capped at the item's maxAllowedDurationMs when set;
        // they play as consecutive windows.
        sourcesToPlay =
            item.resolvedUris
                ?.map {
                    exoPlayerMediaSourceFactory.createMediaSource(
                        it,
                        limitDurationTo = item.maxAllowedDurationMs,
                    )
                }?.toList()
        retryDisposable?.dispose()
        // INDEX_UNSET skips the seek, so playback starts at the first source's default position.
        prepareExoPlayer(playWhenReady, SbtPlayer.INDEX_UNSET)
    }

    override fun doPause() {
        exoPlayer.playWhenReady = false
    }

    override fun doPlay() {
        exoPlayer.playWhenReady = true
    }

    override fun release() {
        retryDisposable?.dispose()
        exoPlayer.release()
    }

    override fun doStop() {
        // Cancels a pending retry first; otherwise it could re-prepare and start playing after the
        // stop.
        retryDisposable?.dispose()
        // cause we don't want to produce PlaybackState.Ended event
        exoPlayer.removeListener(exoPlayerListener)

        // stop does same as pause and its action: it unloads buffered media
        exoPlayer.stop()
        // return to beginning when start to play again
        exoPlayer.seekToDefaultPosition()

        // start listen again
        exoPlayer.addListener(exoPlayerListener)
    }

    /**
     * setMediaSources replaces the whole playlist each time, so a retry reloads the same source
     * objects and seeks to the failing window before prepare.
     */
    private fun prepareExoPlayer(
        playWhenReady: Boolean,
        windowIndex: Int,
    ) {
        sourcesToPlay?.also {
            exoPlayer.playWhenReady = playWhenReady
            exoPlayer.setMediaSources(it)
            if (windowIndex != SbtPlayer.INDEX_UNSET) {
                exoPlayer.seekToDefaultPosition(windowIndex)
            }
            exoPlayer.prepare()
        } ?: Log.w(TAG, "prepareExoPlayer: no sources to play")
    }

    private inner class ExoPlayerListener : Player.Listener {
        /**
         * Errors are tracked per window index. Consecutive errors on the same index count toward
         * the retry limit, and an error on another index starts the count over.
         */
        private var indexUnderError = SbtPlayer.INDEX_UNSET
        private var errorCount = 0

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_IDLE -> Log.d(TAG, "onPlayerStateChanged(): playbackState Changed to STATE_IDLE")
                Player.STATE_BUFFERING -> Log.d(TAG, "onPlayerStateChanged(): playbackState Changed to STATE_BUFFERING")
                Player.STATE_READY -> {
                    Log.d(TAG, "onPlayerStateChanged(): playbackState Changed to STATE_READY")
                    reportReady()
                }
                Player.STATE_ENDED -> {
                    Log.d(TAG, "onPlayerStateChanged(): playbackState Changed to STATE_ENDED")
                    reportEnded()
                }
            }
        }

        override fun onPlayWhenReadyChanged(
            playWhenReady: Boolean,
            reason: Int,
        ) {
            // Play and pause changes are reported only while the player is ready, so a toggle
            // during buffering produces no report until the state reaches READY.
            if (exoPlayer.playbackState == Player.STATE_READY) {
                reportReady(playWhenReady)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            val currentIndex = exoPlayer.currentWindowIndex
            // With a limit of 3: the first error on index 2 sets the count to 0 and retries. The
            // next two errors raise it to 1 and 2 and retry again, and the fourth error makes it 3
            // and reports the end.
            if (currentIndex == indexUnderError) {
                errorCount++
            } else {
                Log.i(TAG, "Recovery: first error for this index: $currentIndex")
                errorCount = 0
                indexUnderError = currentIndex
            }

            if (errorCount < config.maxRetryAttemptsCount) {
                val timeoutMs = config.timeToWaitBeforeConnectionRetry
                // Disposing the previous timer leaves only one pending retry when errors overlap;
                // the retry runs on the main thread with playWhenReady set to true.
                retryDisposable?.dispose()
                retryDisposable = Completable
                    .timer(timeoutMs, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { prepareExoPlayer(true, currentIndex) }
            } else {
                // Only the count is reset and indexUnderError is kept, so a later error on the
                // same index starts at 1 and gets one retry fewer than a first error.
                errorCount = 0
                reportEnded()
            }
        }

        private fun showToastError(error: PlaybackException) {
            Toast
                .makeText(
                    BaseApp.getInstance(),
                    """
                        $TAG
                        Error: ${error.message}
                        """.trimIndent(),
                    Toast.LENGTH_SHORT,
                ).show()
        }

        override fun onMetadata(metadata: Metadata) {
            icyMetadataListener?.findAndPushIcyMetadata(metadata)
        }

        /**
         * Walks every metadata entry, keeps only ICY entries that carry raw metadata, and pushes
         * each parsed result to the listener in order; other entry types are ignored.
         */
        private fun OnIcyMetadataListener.findAndPushIcyMetadata(metadata: Metadata) =
            (0 until metadata.length())
                .mapNotNull {
                    (metadata[it] as? IcyInfo)?.rawMetadata
                }.forEach {
                    onMetadata(IcyMetadataParser.parse(it))
                }
    }

    companion object {
        private val TAG = SbtPlayerExoAudioOnDemand::class.java.simpleName
    }
}
