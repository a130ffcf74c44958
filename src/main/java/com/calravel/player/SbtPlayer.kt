package com.calravel.player

import android.content.Context
import android.view.ViewGroup

import androidx.media3.exoplayer.ExoPlayer

import com.calravel.R
import com.calravel.player.base.SbtPlayerEmpty
import com.calravel.player.live.SbtPlayerExoAudioLive
import com.calravel.player.stream.icy.OnIcyMetadataListener

interface SbtPlayer {
    /**
     * @return Current playback position in milliseconds.
     */
    val position: Long

    /**
     * @return Duration of the current media in milliseconds.
     */
    val duration: Long

    /**
     * @return The player's live time to live.
     */
    val timeToLive: Long // TODO use Timeline / getTimeToLive

    /**
     * @return Playback buffer length.
     */
    val bufferDuration: Long

    /**
     * @return The current player state, updated by Player Listener onPlayerStateChanged callback
     */
    val playbackState: PlaybackState

    /**
     * @return `true` if player is started
     */
    @Deprecated("extra entity")
    val isStarted: Boolean

    // TODO replace these with getPlaybackState()
    val isPreparing: Boolean
    val isPlaying: Boolean
    val isPaused: Boolean

    var isPlayWhenReady: Boolean

    fun stop()

    /** Frees what the player holds; a released player is not used again. */
    fun release() {}

    fun addPlayerListener(listener: Listener)
    fun removePlayerListener(listener: Listener)

    fun prepare(src: SbtMediaSource)

    fun prepare(src: SbtMediaSource, resetPosition: Boolean)

    fun prepare(src: SbtMediaSource, itemIndex: Int)

    fun next()

    fun previous()

    fun hasNext(): Boolean

    fun hasPrevious(): Boolean

    fun seekToItem(itemIndex: Int)

    fun seekTo(positionMs: Long)

    val mediaSource: SbtMediaSource
    val currentItemIndex: Int


    fun setVisualOutContainer(visualOutContainer: ViewGroup?)

    fun setUseController(useController: Boolean)

    fun setIcyMetaDataListener(listener: OnIcyMetadataListener?)

    /**
     * 0..100
     */
    val loadingPercentage: Int

    enum class PlaybackState {
        IDLE,
        PREPARING,
        READY,
        ENDED
    }

    /**
     * Every callback has an empty default, so implementers override only the events they need.
     */
    interface Listener {
        fun onPlayerStateChanged(playbackState: PlaybackState, playWhenReady: Boolean) {}
        fun onError(e: SbtPlayerException) {}
        fun onItemTransition(src: SbtMediaSource, item: SbtMediaItem, itemIndex: Int) {}
        fun onAdEvent(event: AdEvent) {}
    }

    data class AdEvent(
        val eventType: EventType,
        val adType: AdType
    ) {
        enum class EventType {
            START, SKIP, CLICK
        }

        /**
         * Pre - ad before track playback, mid - ad in the middle of track playback and post - after track playback.
         */
        enum class AdType {
            PRE, MID, POST
        }
    }

    companion object {
        /** Represents an unset position or duration.  */
        const val TIME_UNSET = -1L

        /** Represents a value that is yet to be determined.  */
        const val INDEX_UNSET = -1

        val EMPTY: SbtPlayer = SbtPlayerEmpty

        /**
         * Listeners are added in list order, and removal goes through the same list.
         */
        fun SbtPlayer.addPlayerListeners(listeners: List<Listener>) =
            listeners.forEach { addPlayerListener(it) }

        fun SbtPlayer.removePlayerListeners(listeners: List<Listener>) =
            listeners.forEach { removePlayerListener(it) }

        const val VIEW_TAG_CONTAINER_LISTENER = R.id.view_tag_container_listener
        const val VIEW_TAG_TOP_PANEL_VIEW = R.id.view_tag_top_panel_view


    }

    object GlobalConfig {
        @JvmField
        var userAgent: String? = null

        @JvmField
        var youtubeDevKey: String? = null

        /**
         * Replaceable factory. The default builds an ExoPlayer with no extra configuration.
         */
        @JvmField
        var internalOnDemandExoPlayerFactory: ((Context) -> ExoPlayer) =
            { context -> ExoPlayer.Builder(context).build() }

        @JvmField
        var useCastRemoteFlag: Boolean = false

        /**
         * This ignores the Context and differs from SBT_PLAYER_TWEAKED_FACTORY only in the flag
         * passed to SbtPlayerExoAudioLive.
         */
        val SBT_PLAYER_FACTORY: (Context) -> SbtPlayer = {
            SbtPlayerExoAudioLive(true)
        }

        /**
         * Unlike the two live factories, this one passes the Context through.
         */
        val EXO_PLAYER_FACTORY: (Context) -> SbtPlayer = { SbtPlayerGlobalConfigExoPlayerFactory(it) }

        val SBT_PLAYER_TWEAKED_FACTORY: (Context) -> SbtPlayer = {
            SbtPlayerExoAudioLive(false)
        }

        /**
         * Live playback defaults to the tweaked factory, built with the flag set to false.
         * Reassigning it changes the players created from then on.
         */
        @JvmField
        var sbtPlayerFactoryForLive: ((Context) -> SbtPlayer) =
            SBT_PLAYER_TWEAKED_FACTORY
    }
}
