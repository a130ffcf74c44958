package com.calravel.player.base

import android.content.Context
import android.view.ViewGroup
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtMediaSourceBase
import com.calravel.player.SbtMediaSources
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.player.stream.icy.OnIcyMetadataListener

/**
 * The playlist and state machine every player shares. prepare() resolves one item of the source
 * (PREPARING) and hands it to the subclass (onItemPrepared), which reports READY when it plays and
 * ENDED when it is done; an ended item moves on to the next one of the source, the last one ends
 * the player. stop() and a failure return to IDLE. Listeners hear of every change on the main
 * thread.
 */
abstract class SbtPlayerBase : SbtPlayer {
    private val listeners = MainThreadListeners()
    private var playWhenReady = false
    private var visualOutContainer: ViewGroup? = null

    final override var playbackState = SbtPlayer.PlaybackState.IDLE
        private set

    final override var mediaSource: SbtMediaSource = SbtMediaSources.EMPTY
        private set

    final override var currentItemIndex = SbtPlayer.INDEX_UNSET
        private set

    val currentItem: SbtMediaItem get() = mediaSource.getItem(currentItemIndex)

    final override var isPlayWhenReady: Boolean
        get() = playWhenReady
        set(value) {
            playWhenReady = value
            if (value) doPlay() else doPause()
        }

    @Deprecated("extra entity")
    final override val isStarted: Boolean
        get() = playbackState == SbtPlayer.PlaybackState.PREPARING || playbackState == SbtPlayer.PlaybackState.READY

    final override val isPreparing: Boolean get() = playbackState == SbtPlayer.PlaybackState.PREPARING

    final override val isPlaying: Boolean get() = playbackState == SbtPlayer.PlaybackState.READY && playWhenReady

    final override val isPaused: Boolean get() = playbackState == SbtPlayer.PlaybackState.READY && !playWhenReady

    private val preparationListener = object : SbtMediaSourceBase.PreparationListener {
        override fun onItemPrepared(src: SbtMediaSourceBase, index: Int, item: SbtMediaItem) {
            if (src !== mediaSource) return
            reportItemTransition(src, item, index)
            onItemPrepared(index, item, playWhenReady)
        }

        override fun onItemPrepError(src: SbtMediaSourceBase, index: Int, item: SbtMediaItem, error: Throwable) {
            if (src !== mediaSource) return
            reportError(SbtPlayerException("Can't prepare $item", error))
        }
    }

    /**
     * Called on the main thread once the item's URIs are resolved; the subclass starts playing it
     * when shouldPlay is set.
     */
    protected abstract fun onItemPrepared(index: Int, item: SbtMediaItem, shouldPlay: Boolean)

    protected abstract fun doPlay()

    protected abstract fun doPause()

    protected abstract fun doStop()

    protected open fun doInternalViewAttach(context: Context, container: ViewGroup) {}

    protected open fun doInternalViewDetach(container: ViewGroup) {}

    override fun prepare(src: SbtMediaSource) = prepare(src, 0)

    override fun prepare(src: SbtMediaSource, resetPosition: Boolean) =
        prepare(src, if (resetPosition || src !== mediaSource) 0 else currentItemIndex.coerceAtLeast(0))

    override fun prepare(src: SbtMediaSource, itemIndex: Int) {
        (mediaSource as? SbtMediaSourceBase)?.cancelPreparation()
        mediaSource = src
        currentItemIndex = itemIndex
        reportPreparing()
        (src as SbtMediaSourceBase).prepareItem(itemIndex, preparationListener)
    }

    override fun stop() {
        (mediaSource as? SbtMediaSourceBase)?.cancelPreparation()
        doStop()
        reportIdle()
    }

    override fun hasNext(): Boolean = currentItemIndex >= 0 && currentItemIndex < mediaSource.size - 1

    override fun hasPrevious(): Boolean = currentItemIndex > 0

    override fun next() {
        if (hasNext()) prepare(mediaSource, currentItemIndex + 1)
    }

    override fun previous() {
        if (hasPrevious()) prepare(mediaSource, currentItemIndex - 1)
    }

    override fun seekToItem(itemIndex: Int) = prepare(mediaSource, itemIndex)

    override fun addPlayerListener(listener: SbtPlayer.Listener) = listeners.add(listener)

    override fun removePlayerListener(listener: SbtPlayer.Listener) = listeners.remove(listener)

    override fun setVisualOutContainer(visualOutContainer: ViewGroup?) {
        this.visualOutContainer?.let { doInternalViewDetach(it) }
        this.visualOutContainer = visualOutContainer
        visualOutContainer?.let { doInternalViewAttach(it.context, it) }
    }

    override fun setUseController(useController: Boolean) {}

    override fun setIcyMetaDataListener(listener: OnIcyMetadataListener?) {}

    /**
     * Takes the play flag from an internal player whose own controls changed it, without
     * commanding that player again.
     */
    protected fun syncWithInternalPlayWhenReady(playWhenReady: Boolean) {
        this.playWhenReady = playWhenReady
    }

    protected fun reportIdle() = reportState(SbtPlayer.PlaybackState.IDLE, playWhenReady)

    protected fun reportPreparing() = reportState(SbtPlayer.PlaybackState.PREPARING, playWhenReady)

    protected fun reportReady() = reportReady(playWhenReady)

    protected fun reportReady(playWhenReady: Boolean) = reportState(SbtPlayer.PlaybackState.READY, playWhenReady)

    /**
     * The current item is done: the next item of the source is prepared, or the player ends.
     */
    protected fun reportEnded() {
        if (hasNext()) {
            next()
        } else {
            reportState(SbtPlayer.PlaybackState.ENDED, playWhenReady)
        }
    }

    protected fun reportError(error: SbtPlayerException) {
        playbackState = SbtPlayer.PlaybackState.IDLE
        listeners.onError(error)
        listeners.onPlayerStateChanged(SbtPlayer.PlaybackState.IDLE, playWhenReady)
    }

    protected fun reportItemTransition(src: SbtMediaSource, item: SbtMediaItem, index: Int) =
        listeners.onItemTransition(src, item, index)

    protected fun reportAdEvent(event: SbtPlayer.AdEvent) = listeners.onAdEvent(event)

    private fun reportState(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
        playbackState = state
        listeners.onPlayerStateChanged(state, playWhenReady)
    }
}
