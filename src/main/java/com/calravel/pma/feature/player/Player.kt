package com.calravel.pma.feature.player

import android.view.ViewGroup
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.component.OnSegmentChangedListener
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.player.stream.icy.OnIcyMetadataListener
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Stream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's audio and video player: live streams of the selected station, on-demand segments and
 * videos, with its state and the callbacks that follow it.
 */
interface Player {
    val sgRewindShiftSeconds: Int
    val sgRewindSkipStatus: SkipStatus?
    val isRemoteSessionEnabled: Boolean
    val stream: Stream?
    val station: Station?
    val isLiveMode: Boolean
    val isOnDemandMode: Boolean
    val playbackState: SbtPlayer.PlaybackState
    val isStarted: Boolean
    val isPlaying: Boolean
    val isPaused: Boolean
    val isPlayWhenReady: Boolean
    val position: Long
    val duration: Long
    val timeToLive: Long
    val availableSeekDuration: Long?
    val segment: Segment?

    @Deprecated("Should removed from this model ")
    val currentlyPlayingStation: Station?

    @Deprecated("Don't use: it exposes which local player plays, see VideoPlayerView.isYouTube")
    val underlyingLocalPlayer: SbtPlayer

    fun setLiveDataAndSwitch(station: Station?)
    fun setLiveDataAndSwitchIfPlayableAndLiveModeAndIdle(station: Station?)
    fun playVideo(item: SbtMediaItem)
    fun playOnDemand(segment: Segment?, parentCollectionArt: String?, playWhenReady: Boolean, fireEvent: Boolean = true)
    fun playLive()
    fun play()
    fun pause()
    fun resume()
    fun stop()
    fun seekTo(posMs: Long)
    fun seekRelative(deltaMs: Long)
    fun registerOnTimelineChangeListener(l: OnTimelineChangeListener)
    fun unregisterOnTimelineChangeListener(l: OnTimelineChangeListener)
    fun addCallback(callback: Callback)
    fun removeCallback(callback: Callback)
    fun disconnectRemote()
    fun setVisualOutContainer(root: ViewGroup?)
    fun getBufferedPercentage(): Int
    fun skipToNext()
    fun skipToPrevious()
    fun setUseController(useController: Boolean)
    fun wasStationAudioStarted(stationId: Int): Boolean
    fun setStationAudioStarted(stationId: Int)
    fun setOnSegmentChangeListener(listener: OnSegmentChangedListener?)
    fun setSegments(segments: Collection<Segment>?, parentCollectionArt: String?)
    fun addIcyMetadataListener(listener: OnIcyMetadataListener)
    fun removeIcyMetadataListener(listener: OnIcyMetadataListener)

    /**
     * Selects the station for live playback and plays its stream.
     */
    fun playLive(station: Station) {
        setLiveDataAndSwitch(station)
        playLive()
    }

    /**
     * Plays a segment of a program, with the program's other segments as the playlist around it.
     */
    fun playOnDemandSegment(segment: Segment, program: Program, programLogo: String?, playWhenReady: Boolean) {
        setSegments(program.segments, programLogo)
        playOnDemand(segment, programLogo, playWhenReady)
    }

    /**
     * Follows the player's position on a timer while registered.
     */
    fun interface OnTimelineChangeListener {
        fun onTimelineChanged(player: Player)
    }

    /**
     * Player events; every callback has an empty default.
     */
    interface Callback : SbtPlayer.Listener {
        fun onSwitchToLive(station: Station?) {}
        fun onSwitchToOnDemand(segment: Segment?) {}
        fun onPrerollStarted() {}
        fun onSgRewindShiftChanged(shiftSeconds: Int) {}

        /**
         * Hands every event on to the callbacks added, in the order they were added.
         */
        class Composite : Callback {
            private val callbacks = CopyOnWriteArrayList<Callback>()

            fun add(callback: Callback) {
                callbacks.addIfAbsent(callback)
            }

            fun remove(callback: Callback) {
                callbacks.remove(callback)
            }

            override fun onPlayerStateChanged(playbackState: SbtPlayer.PlaybackState, playWhenReady: Boolean) =
                callbacks.forEach { it.onPlayerStateChanged(playbackState, playWhenReady) }

            override fun onError(e: SbtPlayerException) = callbacks.forEach { it.onError(e) }

            override fun onItemTransition(src: SbtMediaSource, item: SbtMediaItem, itemIndex: Int) =
                callbacks.forEach { it.onItemTransition(src, item, itemIndex) }

            override fun onAdEvent(event: SbtPlayer.AdEvent) = callbacks.forEach { it.onAdEvent(event) }

            override fun onSwitchToLive(station: Station?) = callbacks.forEach { it.onSwitchToLive(station) }

            override fun onSwitchToOnDemand(segment: Segment?) = callbacks.forEach { it.onSwitchToOnDemand(segment) }

            override fun onPrerollStarted() = callbacks.forEach { it.onPrerollStarted() }

            override fun onSgRewindShiftChanged(shiftSeconds: Int) = callbacks.forEach { it.onSgRewindShiftChanged(shiftSeconds) }
        }
    }

    companion object {
        /**
         * What to tell the user about a playback failure: a connection problem when the cause is
         * a network error, else that the item can't be played.
         */
        @JvmStatic
        fun getUiErrorMessage(error: SbtPlayerException): String {
            val network = generateSequence<Throwable>(error) { it.cause }.any { it is IOException }
            return Ctx.get().getString(if (network) R.string.player_error_connection else R.string.player_error_playback)
        }
    }
}
