/*
 * Plays video through one ExoPlayer with IMA ad support, behind the SbtPlayerBase contract. When
 * an item is prepared, a media source is built from its resolved URI, ad tag and duration cap,
 * then set on ExoPlayer and prepared. Play and pause only toggle ExoPlayer's playWhenReady. A
 * PlayerView exists only while a container is attached, so ad markers and controller visibility
 * are applied on prepare and stored for later. An inner listener turns ExoPlayer state changes and
 * errors into the base class's report calls.
 */
package com.calravel.player.local

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.ui.PlayerView
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.player.base.SbtPlayerBase

@OptIn(UnstableApi::class)
internal open class SbtPlayerExoVideo(context: Context) : SbtPlayerBase() {

    private val exoPlayerMediaSourceFactory: ExoPlayerMediaSourceFactory = ExoPlayerMediaSourceFactory(context)
    /**
     * The listener is added at construction, so state changes from the first prepare onward are
     * reported.
     */
    private val exo: ExoPlayer = ExoPlayer.Builder(context).build().apply {
        addListener(ExoPlayerListener())
    }
    private var playerView: PlayerView? = null
    /**
     * Ad events are converted against this same ExoPlayer, and any event the converter maps to
     * null is dropped. The loader is bound to exo here, and release() frees the loader before the
     * player.
     */
    private val adsLoader: ImaAdsLoader = ImaAdsLoader.Builder(context).setAdEventListener { event ->
        ImaExt.convertEvent(event, exo)?.let(::reportAdEvent)
    }.build().apply {
        setPlayer(exo)
    }
    /**
     * Kept apart from the view because playerView may be null; prepareVideoView copies it onto the
     * view.
     */
    private var useController = true

    /**
     * Both report 0 for this player.
     */
    override val bufferDuration: Long get() = 0

    override val timeToLive: Long get() = 0

    override fun setUseController(useController: Boolean) {
        this.useController = useController
        // Takes effect at once only when a view exists; otherwise the stored value is applied by
        // prepareVideoView.
        playerView?.useController = useController
    }

    override fun seekTo(pos: Long) {
        exo.seekTo(pos)
    }

    override val position: Long get() = exo.currentPosition

    override val duration: Long get() = exo.duration

    override val loadingPercentage get() = exo.bufferedPercentage

    override fun onItemPrepared(index: Int, item: SbtMediaItem, shouldPlay: Boolean) {
        // requireNotNull throws if the item has no resolved URI. playerView is passed as is and
        // may be null when no container is attached.
        val mediaSource = exoPlayerMediaSourceFactory.createMediaSource(requireNotNull(item.resolvedUri), playerView, adsLoader, item.adTagUri, item.maxAllowedDurationMs)
        exo.setMediaSource(mediaSource)
        exo.prepare()
        prepareVideoView(item)
        // With shouldPlay false, playWhenReady is left as it was and is not forced to false.
        if (shouldPlay) exo.playWhenReady = true
    }

    override fun doPause() {
        exo.playWhenReady = false
    }

    override fun doPlay() {
        exo.playWhenReady = true
    }

    override fun doStop() {
        exo.stop()
    }

    override fun release() {
        adsLoader.release()
        exo.release()
    }

    override fun doInternalViewAttach(context: Context, container: ViewGroup) {
        playerView = PlayerView(context).apply {
            player = exo
            prepareVideoView(if (currentItemIndex == SbtPlayer.INDEX_UNSET) null else currentItem)
            // Index 0 puts the video beneath the container's existing children, filling it in both
            // directions.
            container.addView(this, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // The click listener and top panel view are read from container tags at attach time,
            // so later tag changes are not picked up.
            setOnClickListener(container.getTag(SbtPlayer.VIEW_TAG_CONTAINER_LISTENER) as View.OnClickListener?)
            setTag(SbtPlayer.VIEW_TAG_TOP_PANEL_VIEW, container.getTag(SbtPlayer.VIEW_TAG_TOP_PANEL_VIEW))
        }
    }

    override fun doInternalViewDetach(container: ViewGroup) {
        playerView?.let {
            // The player is unbound before removal; the playerView field keeps its reference.
            it.player = null
            container.removeView(it)
        }
    }

    private fun prepareVideoView(item: SbtMediaItem?) {
        val videoView = playerView ?: return
        if (item == null) return
        // With null markers both arguments are null. Otherwise every extra marker is flagged as
        // played, e.g. three positions pass [true, true, true].
        val positions: LongArray? = item.sbtMediaInfo.adGroupMarkers
        videoView.setExtraAdGroupMarkers(positions, positions?.let { trueArray(it.size) })
        videoView.useController = useController
    }

    private inner class ExoPlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> Log.d(TAG, "onPlayerStateChanged(): playbackState Changed to STATE_IDLE")
                Player.STATE_BUFFERING -> reportPreparing()
                Player.STATE_READY -> {
                    Log.d(TAG, "onPlayerStateChanged(): playbackState Changed to STATE_READY")
                    // The wrapper's own play flag is synced to ExoPlayer's before reportReady
                    // reads it.
                    syncWithInternalPlayWhenReady(exo.playWhenReady)
                    reportReady()
                }
                Player.STATE_ENDED -> {
                    Log.d(TAG, "onPlayerStateChanged(): playbackState Changed to STATE_ENDED")
                    reportEnded()
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Flag changes outside READY are not reported here; the later STATE_READY branch
            // reports them.
            if (exo.playbackState == Player.STATE_READY) {
                syncWithInternalPlayWhenReady(playWhenReady)
                reportReady(playWhenReady)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            reportError(SbtPlayerException(error))
        }
    }

    companion object {
        private val TAG = "SbtPlayerExoVideo"

        /**
         * trueArray(3) gives [true, true, true]; trueArray(0) gives an empty array.
         */
        internal fun trueArray(length: Int) = BooleanArray(length).also { it.fill(true) }
    }
}
