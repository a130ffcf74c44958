/*
 * Shows a fullscreen pre-roll sponsor ad for an Underwriting passed as a serializable intent
 * extra. The ad appears either as video drawn by the shared App.audioService player or as a web
 * visual. onCreate and onNewIntent both read the extra through getUnderwriting, which also stores
 * it in the underwriting field, and then initWithAd sets up the skip button, player callbacks and
 * the chosen view. The screen closes when the player moves to a non-ad item, playback ends or
 * fails, the ad is clicked, skip is pressed, or a timer fires for ads without audio. The player
 * callbacks added here are removed again in onDestroy.
 */
package com.calravel.pma.feature.player.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.databinding.ActivityPrerollBinding
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.main.logic.AdPlacementMetrics
import com.calravel.pma.feature.player.Player
import com.calravel.pra.metrics.google.UnderwritingOpParams
import com.calravel.rbm.impl.TimeUtils
import java.io.Serializable

class PrerollActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener {

    private val vb by viewBinding(ActivityPrerollBinding::inflate)

    private var underwriting: Underwriting? = null

    private var adIsOpening = false

    private var videoPlayer: Player? = null

    private var webFadeQueued = false

    private val closeScreenRunnable = Runnable { closeScreen() }

    override fun onCreate(savedInstanceState: Bundle?) {

        val recreate: Underwriting? = getUnderwriting(intent)
        // With no underwriting there is nothing to show, so the activity finishes at once;
        // super.onCreate still runs first because an Activity must call it before returning.
        if (recreate == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        super.onCreate(savedInstanceState)
        // If the base class has already finished the activity, no view is set up.
        if (isFinishing) return

        setContentView(vb.root)

        initWithAd(recreate)
    }

    /**
     * Because starter uses SINGLE_TOP with CLEAR_TOP, a new ad for a running instance arrives
     * here, and the same instance is set up again in place.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val recreate: Underwriting? = getUnderwriting(intent)
        if (recreate == null) {
            finish()
            return
        }
        initWithAd(recreate)
    }

    override fun isAllowedToRotate(): Boolean =
        underwriting?.hasVideoPreroll() == true || super.isAllowedToRotate()

    override fun onDestroy() {
        // videoPlayer is App.audioService itself, so only this screen's ready callback and video
        // surface are detached, and the player keeps running.
        videoPlayer?.let {
            it.removeCallback(hideProgressOnReady)
            it.setVisualOutContainer(null)
        }

        // The player outlives this screen, so its close callback has to be removed here or the
        // player would still refer to a destroyed activity.
        App.audioService.removeCallback(closeOnItemTransition)
        super.onDestroy()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.skip) {
            App.ctx()!!.metrics().analytics().underwritingSkip(getSkipMetrics())

            // For audio and video prerolls, playback is also moved past the ad; a web-only ad just
            // closes.
            if (underwriting?.hasAudioPreroll() == true || underwriting?.hasVideoPreroll() == true)
                App.audioService.skipToNext()
            finish()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Any touch event on the video opens the ad, not only a finished tap, and returning true
        // consumes it; adIsOpening in openAd stops repeats.
        if (v.id == R.id.videoView) {
            openAd()
            return true
        }
        return false
    }

    /**
     * Back presses are swallowed, so the screen can only be left through skip, a click or one of
     * the close conditions.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    /**
     * As a side effect the field is overwritten, so an intent without the extra sets underwriting
     * to null before the activity finishes.
     */
    private fun getUnderwriting(intent: Intent?): Underwriting? =
        (intent?.getSerializableExtra(EXTRA_UNDERWRITING) as Underwriting?)
            .also { this.underwriting = it }

    private fun initWithAd(recreate: Underwriting) {
        val skip = vb.skip
        if (recreate.allowSkip) {
            skip.visibility = View.VISIBLE
            skip.setOnClickListener(this)
        }

        // Removing before adding stops repeated calls from onNewIntent from registering the same
        // callback again.
        if (recreate.hasAudioPreroll() || recreate.hasVideoPreroll()) {
            App.audioService.removeCallback(closeOnItemTransition)
            App.audioService.addCallback(closeOnItemTransition)
        }

        // visualAd is set only in this branch, and openAd and createUnderwritingMetrics
        // dereference it with !!, so they rely on a video preroll.
        if (recreate.hasVideoPreroll()) {
            visualAd = selectProperVisual(recreate)
            val videoView = vb.videoView
            val audioService = App.audioService

            videoView.setOnTouchListener(this)
            videoView.visibility = View.VISIBLE

            // The shared player draws into this view with its own controls hidden, and the
            // progress bar is hidden once the player reports READY.
            audioService.setVisualOutContainer(videoView)
            audioService.removeCallback(hideProgressOnReady)
            audioService
                .addCallback(hideProgressOnReady)
            audioService.setUseController(false)

            videoPlayer = audioService
            App.ctx()!!.metrics().analytics().underwritingImpression(createUnderwritingMetrics())
        } else if (recreate.hasAnyVisualAd()) {
            loadWebPage()
        }
    }

    /**
     * The web view starts invisible and fades in over 2 s, starting 1 s after its first load
     * event, and the progress bar is hidden at that point.
     */
    private fun loadWebPage() {
        val webView = vb.webView
        webView.visibility = View.INVISIBLE
        webFadeQueued = false

        webView.adType = VisualAd.Type.FULL
        webView.setOnLoadedListener {
            // The visibility check and the queued flag keep a repeated load event from starting a
            // second fade-in.
            if (webView.visibility != View.VISIBLE && !webFadeQueued) {
                webFadeQueued = true
                webView.postDelayed({
                    val anim = AlphaAnimation(0f, 1f)
                    anim.interpolator = DecelerateInterpolator()
                    anim.duration = 2000
                    webView.visibility = View.VISIBLE
                    webView.startAnimation(anim)

                    hideProgress()
                }, 1000)
            }
        }

        webView.post {
            webView.setUnderwriting(underwriting, AdPlacementMetrics.getFullscreen())
        }

        // getUnderwriting stored the same object before initWithAd ran, so it is non-null here.
        val uw = underwriting!!
        // Cancels a close timer left over from an earlier ad when onNewIntent reloads.
        webView.removeCallbacks(closeScreenRunnable)
        // With an audio preroll the player callbacks close the screen; otherwise a timer does it,
        // and a displayDuration of 0 means 10 seconds, while 15 means TimeUtils.seconds(15) in the
        // milliseconds that postDelayed expects.
        if (!uw.hasAudioPreroll()) {
            val onStop = if (uw.displayDuration == 0)
                TimeUtils.seconds(10)
            else
                TimeUtils.seconds(uw.displayDuration)
            webView.postDelayed(closeScreenRunnable, onStop.toLong())
        }
    }

    private var visualAd: VisualAd? = null
    private fun openAd() {

        // A visual without a clickUrl ignores touches.
        val clickUrl: String = visualAd!!.clickUrl ?: return

        // adIsOpening is never cleared, so only the first touch opens the link, logs a click and
        // skips playback.
        if (!adIsOpening) {
            adIsOpening = true

            val u = Uri.parse(clickUrl)
            startActivity(Intent(Intent.ACTION_VIEW, u))

            App.ctx()!!.metrics().analytics().underwritingClick(createUnderwritingMetrics())

            App.audioService.skipToNext()

            closeScreen()
        }
    }

    fun closeScreen() {
        finish()
    }

    fun hideProgress() {
        findViewById<View>(R.id.progress_bar).visibility = View.GONE
    }

    /**
     * Hides the progress bar once the video player is ready to play.
     */
    private inner class MediaReadyCallback : Player.Callback {
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            if (state == SbtPlayer.PlaybackState.READY) {
                hideProgress()
            }
        }
    }

    private val hideProgressOnReady = MediaReadyCallback()

    /**
     * Registered for audio and video prerolls; each of these events ends the ad screen.
     */
    private inner class ItemTransitionCallback : Player.Callback {
        override fun onItemTransition(src: SbtMediaSource, item: SbtMediaItem, index: Int) {
            // A transition to an item that is not an ad means the preroll is over.
            if (!item.sbtMediaInfo.isAd)
                closeScreen()
        }

        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            if (state == SbtPlayer.PlaybackState.ENDED) {
                closeScreen()
            }
        }

        // On a playback error the ad item is skipped so playback can move on, and then the screen
        // closes.
        override fun onError(error: SbtPlayerException) {
            App.audioService.skipToNext()
            closeScreen()
        }
    }

    private val closeOnItemTransition = ItemTransitionCallback()

    private fun createUnderwritingMetrics(): UnderwritingOpParams =
        UnderwritingOpParams(visualAd!!.extras(), "Fullscreen", null)

    /**
     * A skip during a video reports the video visual; a skip during a web ad reports whichever ad
     * the web view selected, which may be null.
     */
    private fun getSkipMetrics(): UnderwritingOpParams {
        val uw = underwriting!!
        if (uw.hasVideoPreroll()) {
            return createUnderwritingMetrics()
        }
        val selectedAd = vb.webView.selectedAd
        return UnderwritingOpParams(
            selectedAd?.extras(),
            "Fullscreen",
            null
        )
    }

    companion object {

        private const val TAG = "PrerollActivity"
        private const val EXTRA_UNDERWRITING = "com.calravel.extra.UNDERWRITING"

        /**
         * SINGLE_TOP with CLEAR_TOP sends a running instance through onNewIntent, and NEW_TASK
         * lets callers start it from a non-activity context.
         */
        fun starter(
            context: Context,
            underwriting: Underwriting
        ): Intent {
            return Intent(context, PrerollActivity::class.java)
                .putExtra(EXTRA_UNDERWRITING, underwriting as Serializable)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * Returns the first full-size visual, otherwise the first entry; an empty visualAds list
         * throws.
         */
        fun selectProperVisual(underwriting: Underwriting): VisualAd {
            for (ad in underwriting.visualAds) {
                if (ad.isFull)
                    return ad
            }
            return underwriting.visualAds[0]
        }
    }
}
