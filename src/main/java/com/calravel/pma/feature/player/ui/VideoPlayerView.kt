/*
 * A FrameLayout that inflates a layout with a cover image, play icon, video container, top panel,
 * spinner and share icon, and binds to at most one Player at a time. registerPlayer hands the
 * video container to the player as its output and subscribes one callback, whose state changes
 * hide the spinner and re-check the top panel. The top panel is hidden whenever the underlying
 * local player plays YouTube. Taps on the play icon swap the cover for the video unless a remote
 * session is active. Taps on the video container show the top panel, which fades out 4000 ms after
 * the last tap.
 */
package com.calravel.pma.feature.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastButtonFactory
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.player.SbtPlayer
import com.calravel.player.local.SbtPlayerLocal
import com.calravel.player.local.SbtPlayerYoutubeIframe
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.core.resizer.Resizer
import com.calravel.pma.core.resizer.Size
import com.calravel.pma.feature.player.data.CastHelper
import com.calravel.pma.feature.player.Player

class VideoPlayerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    // Runs after the view has updated its own visibility for a play-icon tap, whether or not a
    // player is registered.
    var onPlayIconClickListener: (() -> Unit)? = null
    private val cover: ImageView
    private val playIcon: ImageView
    private val videoView: FrameLayout
    private val topPanel: View
    private val progressBar: View
    private val shareIcon: ImageView
    // Null until registerPlayer and again after unregisterPlayer, so every use goes through a
    // null-safe call.
    private var player: Player? = null
    // A single instance created once, so removeCallback in unregisterPlayer gets the same object
    // that addCallback received.
    private val playerListener: Player.Callback =  MyPlayerCallback()
    private val topPanelHandler = Handler(Looper.getMainLooper())
    // Kept as a field so removeCallbacks can find and cancel the pending hide by identity.
    private val hideTopPanelRunnable = Runnable { hideTopPanel() }
    // READY hides the spinner. Both READY and PREPARING re-check the top panel, because the player
    // in use decides whether the panel may show.
    inner class MyPlayerCallback : Player.Callback {
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            if (state == SbtPlayer.PlaybackState.READY) {
                hideProgress()
                ensureTopPanelVisibility()
            } else if (state == SbtPlayer.PlaybackState.PREPARING) {
                ensureTopPanelVisibility()
            }
        }
    }


    // findViewById only works after inflate, so the field assignments must follow it.
    init {
        inflate(getContext(), R.layout.view_videoplayer, this)
        this.cover = findViewById(R.id.coverImage)
        this.playIcon = findViewById(R.id.playIcon)
        this.videoView = findViewById(R.id.videoView)
        this.topPanel = findViewById(R.id.topPanel)
        this.progressBar = findViewById(R.id.progressBar)
        this.shareIcon = findViewById(R.id.shareIcon)
        playIcon.setOnClickListener { onPlayIconClick() }
        // The click listener is stored as a tag under an SbtPlayer key rather than set on the
        // container, so code holding the container can look it up.
        videoView.setTag(SbtPlayer.VIEW_TAG_CONTAINER_LISTENER,
            OnClickListener({ onVideoViewClick() }))
        videoView.setTag(SbtPlayer.VIEW_TAG_TOP_PANEL_VIEW, topPanel)
        // The cast button is wired only when CastHelper reports casting as enabled; otherwise it
        // is left as inflated.
        if (CastHelper.isEnabled(context)) {
            val button = findViewById<MediaRouteButton?>(R.id.media_route_button)
            CastButtonFactory.setUpMediaRouteButton(context.applicationContext, button)
        }
        // The panel starts visible, and this call also schedules its first auto-hide.
        showTopPanel()
    }

//region set-up player methods
//------------------------------------------
    fun registerPlayer(newPlayer: Player) {
        // Registering the same player again does nothing, which keeps its callback from being
        // added twice.
        if (player === newPlayer) {
            return
        }
        // The previous player is detached first so it gives up the container and stops calling
        // back into this view.
        unregisterPlayer()
        player = newPlayer
        ensureTopPanelVisibility()
        newPlayer.setVisualOutContainer(videoView)
        newPlayer.addCallback(playerListener)
    }

    fun unregisterPlayer() {
        player?.apply {
            setVisualOutContainer(null)
            removeCallback(playerListener)
        }
        player = null
    }

    private fun onPlayIconClick() {
        playIcon.visibility = View.GONE
        // With a remote session only the icon goes away and the cover stays. A null player counts
        // as not remote, so with no player the cover is hidden and the video panel shown.
        if (player?.isRemoteSessionEnabled != true) {
            cover.visibility = View.GONE
            showVideo()
        }
        onPlayIconClickListener?.invoke()
    }

//endregion

//region visual display methods - show/hide
//------------------------------------------
    fun hideCoverPanel() {
        cover.visibility = View.GONE
        playIcon.visibility = View.GONE
    }

    fun showCoverPanel() {
        cover.visibility = View.VISIBLE
        playIcon.visibility = View.VISIBLE
    }

    fun hideVideoPanel() {
        videoView.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    fun showVideo() {
        videoView.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }

    fun setDisplayCast(castHelperIsEnabled: Boolean) {
        // If the layout has no media_route_button, nothing happens.
        findViewById<View>(R.id.media_route_button)?.also { castButton ->
            castButton.setDisplaying(castHelperIsEnabled)
        }
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    //endregion

//region top panel
//----------------------------------
    // Uses one main-thread handler, whether or not the view is attached
    private fun handler(): Handler {
        return topPanelHandler
    }

    // region top panel visibility
    fun ensureTopPanelVisibility() {
        // Example: with no player, isYouTube returns false, so the panel is shown.
        val visible = !isYouTube(player)
        topPanel.setDisplaying(visible)
    }

    private fun onVideoViewClick() {
        showTopPanel()
    }

    // Called from init and from taps on the video container.
    private fun showTopPanel() {
        topPanel.setDisplaying(true)
        // Auto-hide after 4000 ms. Each call replaces any earlier pending hide.
        handler().removeCallbacks(hideTopPanelRunnable)
        handler().postDelayed(hideTopPanelRunnable, 4000)
    }

    private fun hideTopPanel() {
        // The panel fades out and becomes GONE only when the animation ends, so it stays clickable
        // while fading.
        val animOut =
            AnimationUtils.loadAnimation(topPanel.context, android.R.anim.fade_out)
        animOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                topPanel.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        topPanel.startAnimation(animOut)
    }
    //endregion
//endregion

//region cover image methods
//-----------------------------------------------
    fun setCoverImage(imageUrl: String?) {
        // The URL is turned into a 16:9 resizer URI, which may be null, before it is given to the
        // image loader.
        val uriResized = Resizer.createResizerUriOrNull(imageUrl, Size.Ratio16x9)
        ImageLoader.getInstance().displayImage(uriResized, cover)
    }

//endregion

//region share button methods
//------------------------------------------
    fun setShareIconAction(action: Runnable?) {
        // A null action both hides the icon and clears its listener, so a stale action cannot fire
        // later.
        if (action != null) {
            shareIcon.visibility = View.VISIBLE
            shareIcon.setOnClickListener({ action.run() })
        } else {
            shareIcon.visibility = View.GONE
            shareIcon.setOnClickListener(null)
        }
    }
//endregion

    companion object {
        @Deprecated(
            """Don't use. See {@linkplain Player#getUnderlyingLocalPlayer() why}."""
        )
        /**
         * WARNING! DO NOT USE!
         * See {@link Player#getUnderlyingLocalPlayer() why}.
         * @see Player.getUnderlyingLocalPlayer
         * @param player
         * @return true - if plays YouTube, false - otherwise
         */
        fun isYouTube(player: Player?): Boolean {
            // A null player is never YouTube. Otherwise the check moves to the player's underlying
            // local player.
            return player != null && isYouTube(player.underlyingLocalPlayer)
        }

        private fun isYouTube(player: SbtPlayer?): Boolean {
            val result: Boolean
            // SbtPlayerLocal wrappers are unwrapped recursively until a non-wrapper is reached,
            // and only an SbtPlayerYoutubeIframe there counts. Example: a local player wrapping an
            // iframe player returns true, and a null inner player returns false.
            if (player is SbtPlayerLocal) {
                result = isYouTube(player.player)
            } else {
                result = player is SbtPlayerYoutubeIframe
            }
            return result
        }
    }
}
