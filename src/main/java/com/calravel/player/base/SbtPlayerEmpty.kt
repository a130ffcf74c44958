package com.calravel.player.base

import android.view.ViewGroup
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtMediaSources
import com.calravel.player.SbtPlayer
import com.calravel.player.stream.icy.OnIcyMetadataListener

/**
 * The player that is there before any other: idle, holding nothing; commands are ignored.
 */
object SbtPlayerEmpty : SbtPlayer {
    override val position = 0L
    override val duration = SbtPlayer.TIME_UNSET
    override val timeToLive = 0L
    override val bufferDuration = 0L
    override val playbackState = SbtPlayer.PlaybackState.IDLE

    @Deprecated("extra entity")
    override val isStarted = false
    override val isPreparing = false
    override val isPlaying = false
    override val isPaused = false
    override var isPlayWhenReady = false
        set(value) {}
    override val mediaSource: SbtMediaSource = SbtMediaSources.EMPTY
    override val currentItemIndex = SbtPlayer.INDEX_UNSET
    override val loadingPercentage = 0

    override fun stop() {}
    override fun addPlayerListener(listener: SbtPlayer.Listener) {}
    override fun removePlayerListener(listener: SbtPlayer.Listener) {}
    override fun prepare(src: SbtMediaSource) {}
    override fun prepare(src: SbtMediaSource, resetPosition: Boolean) {}
    override fun prepare(src: SbtMediaSource, itemIndex: Int) {}
    override fun next() {}
    override fun previous() {}
    override fun hasNext() = false
    override fun hasPrevious() = false
    override fun seekToItem(itemIndex: Int) {}
    override fun seekTo(positionMs: Long) {}
    override fun setVisualOutContainer(visualOutContainer: ViewGroup?) {}
    override fun setUseController(useController: Boolean) {}
    override fun setIcyMetaDataListener(listener: OnIcyMetadataListener?) {}
}
