/*
 * Plays items through one inner SbtPlayer at a time, picked by content type, forwarding controls
 * to it and relaying its callbacks. Live items use the globally configured live factory, on-demand
 * items an ExoPlayer audio player, and video items are resolved from the original URI by a
 * suggester with YouTube and Vimeo suggestions and an ExoPlayer video default. Each prepare
 * releases the old inner player and builds a new one, so listener, ICY listener, output container
 * and controller flag are stored here and reapplied. On inner errors it retries the next item of
 * the current source, counting attempts in PlayerWrapperState.
 */
package com.calravel.player.local

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtMediaSources
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.player.base.SbtPlayerBase
import com.calravel.player.stream.icy.OnIcyMetadataListener
import com.calravel.player.util.VideoPlayerSuggester
import com.calravel.player.util.VideoPlayerSuggestion
import com.calravel.pma.common.youtube.Youtube

/**
 * Player with smart rearrangement between internal players based on media type.
 *
 * It also handles Vimeo and YouTube video URIs adjusting player instance accordingly.
 *
 * Responsibilities:
 * 1. Local media playing
 * 2. Networking playing
 * 3. Contain logic of switching between internal players, e.g. audio/video/YouTube/Vimeo/ExoStreaming etc.
 * 4. Delegating subclass of [com.calravel.player.base.SbtPlayerBase] all attributes, methods and callbacks.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class SbtPlayerLocal(private val context: Context) : SbtPlayerBase() {

    /**
     * One proxy instance is reused so it can be removed from the old player and added to the next.
     */
    private val proxy = InternalPlayerListener()
    /**
     * Starts as SbtPlayer.EMPTY and is reset to it during release, so forwarding calls always have
     * a target.
     */
    var player: SbtPlayer = SbtPlayer.EMPTY
        private set
    private var useController = true
    private var visualOutContainer: ViewGroup? = null
    private var icyMetadataListener: OnIcyMetadataListener? = null
    /**
     * Normal means no retry is running; Recovery(times) holds the item index last retried.
     */
    private var playerWrapperState: PlayerWrapperState = PlayerWrapperState.Normal

    private val viewPlayerSuggester = VideoPlayerSuggester(
        VideoPlayerSuggestion(applyWhen = Youtube::isYoutubeUrl, factory = ::youtubeFallback),
        VideoPlayerSuggestion(applyWhen = ::vimeoUrlMatcher, factory = { SbtPlayerVimeo(context) }),
        factory = { SbtPlayerExoVideo(context) }
    )
    override val position: Long get() = player.position

    override val duration: Long get() = player.duration

    override val loadingPercentage: Int get() = player.loadingPercentage

    override val bufferDuration: Long get() = player.bufferDuration

    override val timeToLive: Long get() = player.timeToLive

    override fun setUseController(useController: Boolean) {
        this.useController = useController
        player.setUseController(useController)
    }

    override fun seekTo(pos: Long) {
        player.seekTo(pos)
    }

    override fun setIcyMetaDataListener(listener: OnIcyMetadataListener?) {
        icyMetadataListener = listener
        player.setIcyMetaDataListener(listener)
    }

    override fun setVisualOutContainer(container: ViewGroup?) {
        visualOutContainer = container
        player.setVisualOutContainer(container)
    }

    override fun onItemPrepared(index: Int, item: SbtMediaItem, shouldPlay: Boolean) {
        // A new inner player is created on every prepare; the old one is released first even when
        // it is of the same type.
        switchPlayer(sbtPlayer(item))
        // The play flag is set before prepare so the new player knows whether to start once ready.
        player.isPlayWhenReady = shouldPlay
        player.prepare(SbtMediaSources.of(item))
    }

    private fun sbtPlayer(item: SbtMediaItem) =
        when (item.contentType) {
            SbtMediaSource.ContentType.ITEM_LIVE -> SbtPlayer.GlobalConfig.sbtPlayerFactoryForLive.invoke(context)
            SbtMediaSource.ContentType.ITEM_ON_DEMAND -> SbtPlayerExoAudioOnDemand(context)
            // Any other content type throws IllegalStateException.
            SbtMediaSource.ContentType.ITEM_VIDEO -> viewPlayerSuggester.resolve(item.originalUri.toString())
            else -> throw IllegalStateException("Unknown content type '${item.contentType}'")
        }

    override fun doPause() {
        player.isPlayWhenReady = false
    }

    override fun doPlay() {
        player.isPlayWhenReady = true
    }

    override fun doStop() {
        // The proxy is removed around stop so state callbacks fired during stop are not relayed,
        // then re-added for later playback.
        player.removePlayerListener(proxy)
        player.stop()
        player.addPlayerListener(proxy)
        // Clears the retry count, so the next error after a stop starts again from index 1.
        playerWrapperState = PlayerWrapperState.Normal
    }

    private fun switchPlayer(newPlayer: SbtPlayer) {
        releasePlayer()
        player = newPlayer
        setup()
    }

    private fun releasePlayer() {
        // The listener is detached first so stop and release callbacks are not relayed. The ICY
        // listener and container are cleared before release.
        player.removePlayerListener(proxy)
        player.setIcyMetaDataListener(null)
        player.setVisualOutContainer(null)
        player.stop()
        player.release()
        player = SbtPlayer.EMPTY
    }

    private fun setup() {
        // Reapplies all stored settings, since a new inner player starts with none of them.
        player.addPlayerListener(proxy)
        player.setIcyMetaDataListener(icyMetadataListener)
        player.setVisualOutContainer(visualOutContainer)
        player.setUseController(useController)
    }

    inner class InternalPlayerListener : SbtPlayer.Listener {

        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            when (state) {
                SbtPlayer.PlaybackState.IDLE -> reportIdle()
                SbtPlayer.PlaybackState.PREPARING -> reportPreparing()
                SbtPlayer.PlaybackState.READY -> {
                    // ExoPlayer video players, Vimeo included, are followed: the wrapper adopts
                    // their flag. For others, if the wrapper is true and the inner player reports
                    // false, reportReady(true) is sent and the inner player is set back to true.
                    if (player is SbtPlayerExoVideo) {
                        syncWithInternalPlayWhenReady(playWhenReady)
                        reportReady(playWhenReady)
                    } else if (playWhenReady == isPlayWhenReady) {
                        reportReady(playWhenReady)
                    } else {
                        // Internal player disagrees with the wrapper: report, then push the wrapper's state down.
                        reportReady(!playWhenReady)
                        player.isPlayWhenReady = isPlayWhenReady
                    }
                }
                SbtPlayer.PlaybackState.ENDED -> reportEnded()
            }
        }

        override fun onItemTransition(src: SbtMediaSource, item: SbtMediaItem, index: Int) {
            // The identity check drops transitions from any source other than the current one.
            if (mediaSource === src) reportItemTransition(src, item, index)
        }

        override fun onError(error: SbtPlayerException) {
            // An error is reported outward only when no further item is left to try.
            val itemToTry = nextItemToTryOrNull()
            if (itemToTry == null) {
                reportError(error)
                playerWrapperState = PlayerWrapperState.Normal
            } else {
                // Retry playback with the next item of the same source.
                mediaSource?.apply { prepare(this, itemToTry) }
                // The retried index is stored, so the next error moves one item further.
                playerWrapperState = PlayerWrapperState.Recovery(itemToTry)
            }
        }

        private fun nextItemToTryOrNull(): Int? {
            val src = mediaSource ?: return null
            // Normal counts as 0, so the first retry targets index 1 and never index 0.
            val current: Int = playerWrapperState.let {
                when (it) {
                    PlayerWrapperState.Normal -> 0
                    is PlayerWrapperState.Recovery -> it.times
                }
            }
            val target = current + 1
            // With a source of size 3: Normal gives 1, Recovery(1) gives 2, and Recovery(2) gives
            // target 3, where 3 - 3 = 0 < 1, so null is returned. A source of size 1 returns null
            // at once.
            if ((src.size - target) < 1) {
                return null
            }
            return target
        }

        override fun onAdEvent(adEvent: SbtPlayer.AdEvent) {
            reportAdEvent(adEvent)
        }

        private fun SbtPlayer.AdEvent.toDebugString() = "AdEvent(eventType=$eventType; adType= $adType)"
    }

    sealed interface PlayerWrapperState {
        data class Recovery(val times: Int): PlayerWrapperState
        data object Normal: PlayerWrapperState
    }

    companion object {
        private const val TAG = "SbtPlayerLocal"
    }
}
