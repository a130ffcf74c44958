/*
 * Drives the collapsed player bar. It observes the activity-scoped PlayerControlViewModel and
 * applies visibility, colors, play/pause state and buffer progress to the bound views. Clicks go
 * back to the view model, or to the parent PlayerControlFragment for expanding. Buffer progress is
 * shown in two ways. The first is a timed Rx animation kept in bufferAnimations and cleared in
 * onDestroyView. The second is a polling loop on a main-thread Handler that reposts itself every
 * 100 ms and is stopped in onStop.
 */
package com.calravel.pma.feature.player.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.databinding.LayoutPlayerCollapsedBinding
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.android.view.setVisibility
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.player.pres.PlayerControlViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Manages visibility of buttons and progress bars for the collapsed player view. */
class PlayerControlCollapsedFragment : Fragment(R.layout.layout_player_collapsed) {

    /**
     * Scoped to the activity, so the same state is shared with other fragments that request it the
     * same way.
     */
    private val vm by activityViewModels<PlayerControlViewModel>()
    internal val collapsed by viewBinding(LayoutPlayerCollapsedBinding::bind)
    private val progressUpdateHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the running animation subscriptions so they can be dropped before the view binding
     * goes away.
     */
    private val bufferAnimations = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        collapsed.expand.setOnClickListener { expand() }

        vm.displaying.observe(viewLifecycleOwner, view::setDisplaying)
        vm.showBufferProgressAnimated.observe(
            viewLifecycleOwner,
            ::showBufferProgressAnimated
        )
        vm.showLoadingIndicator.observe(viewLifecycleOwner, ::showLoadingIndicator)
        vm.showLoadingIndeterminate.observe(viewLifecycleOwner, ::showLoadingIndeterminate)
        vm.collapsedPlayPauseBtnDisplaying.observe(
            viewLifecycleOwner,
            ::displayCollapsedPlaybackControls
        )

        // Each field is optional. A null field leaves that part of the button as it is.
        vm.collapsedPlayPauseBtnState.observe(viewLifecycleOwner) {
            it.enabled?.let(::setCollapsedPlayPauseButtonEnabled)
            it.playing?.let(::setCollapsedPlayPauseButtonPlaying)
            it.fgColor?.let(collapsed.playPause::setColorFilter)
            it.bgColor?.let(collapsed.playPauseContainer::setBackgroundColor)
        }

        vm.collapsedSwitchToLiveVisible.observe(
            viewLifecycleOwner,
            ::setCollapsedSwitchToLiveVisible
        )

        with(collapsed) {
            vm.collapsedPanelBgColor.observe(viewLifecycleOwner, root::setBackgroundColor)
            vm.collapsedPanelTextColor.observe(viewLifecycleOwner, nowPlayingPanel::setNowPlayingTextColor)
            vm.switchToLiveColor.observe(viewLifecycleOwner, switchToLive::setBackgroundColor)
            vm.onAirTextColor.observe(viewLifecycleOwner, nowPlayingPanel::setOnAirTextColor)
            playPause.setOnClickListener { vm.onUserClickCollapsedPlayPause() }
            switchToLive.setOnClickListener { vm.onUserClickCollapsedSwitchToLive() }

        }

    }

    override fun onStop() {
        super.onStop()
        // Ends the showLoadingIndicator polling loop. Without this, queued callbacks would keep
        // reading the audio service and touching views after the fragment stops.
        progressUpdateHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // This runs before super so that no animation tick writes to a view being destroyed.
        bufferAnimations.clear()
        super.onDestroyView()
    }

    private fun expand() {
        // Assumes this fragment is always hosted inside PlayerControlFragment. Any other parent
        // makes the cast throw.
        val parent = parentFragment as PlayerControlFragment
        parent.expand()
    }

    /**
     * Sweeps the bar over 30 steps at 35 ms each, about 1.05 s. Forward, the counter goes 0..29,
     * giving progress 0, 3, 6 … 96 (29/30×100 = 96.67, truncated). Reverse, it goes 30..1, giving
     * 100 … 3.
     */
    fun showBufferProgressAnimated(reverse: Boolean) {
        val fromVal = if (reverse) 30 else 0
        val count = 30
        val incVal = if (reverse) -1 else 1
        val current = AtomicInteger(fromVal)
        // getAndAdd returns the value before stepping, so the first tick shows the starting value.
        val setProgress = { collapsed.progressBarBufferProgress.progress = (current.getAndAdd(incVal).toFloat() / count * 100f).toInt() }

        // The interval's tick value is ignored; the shared counter decides each frame.
        bufferAnimations.add(Observable.interval(35, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(30)
            .doOnSubscribe { collapsed.progressBarBufferProgress.visibility = View.VISIBLE }
            .doOnTerminate { collapsed.progressBarBufferProgress.visibility = View.GONE }
            .forEach { setProgress() })
    }

    fun showLoadingIndicator(show: Boolean) {

        if (show) {

            val buffer = App.audioService.getBufferedPercentage()

            // A full buffer shows 100% and hides the bar 400 ms later. It returns without
            // reposting, which ends the polling loop.
            if ((buffer / 100f) >= 1f) {
                collapsed.progressBarBufferProgress.progress = 100
                progressUpdateHandler.postDelayed({ collapsed.progressBarBufferProgress.visibility = View.GONE }, 400)
                return
            }

            // With nothing buffered yet there is no percentage to show, so the bar switches to
            // indeterminate mode.
            if (buffer == 0) {
                if (!collapsed.progressBarBufferProgress.isIndeterminate) collapsed.progressBarBufferProgress.isIndeterminate = true
                collapsed.progressBarBufferProgress.setVisibility(true)
            } else {
                if (collapsed.progressBarBufferProgress.isIndeterminate) collapsed.progressBarBufferProgress.isIndeterminate = false
                collapsed.progressBarBufferProgress.visibility = View.VISIBLE
                collapsed.progressBarBufferProgress.progress = buffer
            }
            // Polls again in 100 ms. The bar stays up only while the service is started but
            // neither playing nor paused; otherwise the else branch resets it.
            progressUpdateHandler.postDelayed({
                App.audioService.let {
                    showLoadingIndicator(it.isStarted && !it.isPlaying && !it.isPaused)
                }
            }, 100)

        } else {
            collapsed.progressBarBufferProgress.progress = 0
            // INVISIBLE keeps the bar's layout space, unlike the GONE used after a full buffer or
            // an animation.
            collapsed.progressBarBufferProgress.visibility = View.INVISIBLE
        }
    }

    /**
     * The Unit parameter lets this method be passed directly as an observer of a Unit event.
     */
    fun showLoadingIndeterminate(@Suppress("UNUSED_PARAMETER") ignore: Unit) {
        if (collapsed.progressBarBufferProgress.isIndeterminate.not()) collapsed.progressBarBufferProgress.isIndeterminate = true
        collapsed.progressBarBufferProgress.setVisibility(true)
    }

    fun displayCollapsedPlaybackControls(display: Boolean) {
        collapsed.playPauseContainer.setDisplaying(display)
    }

    fun setCollapsedPlayPauseButtonEnabled(enabled: Boolean) {
        collapsed.playPause.isEnabled = enabled
    }

    fun setCollapsedPlayPauseButtonPlaying(playing: Boolean) {
        val drawableId = if (playing) R.drawable.ic_action_pause else R.drawable.ic_action_play
        val contentDesc =
            getString(if (playing) R.string.player_control_pause else R.string.player_control_play)
        // A mutable copy is taken so that the tint applied below changes only this button's
        // drawable.
        Ui.getMutableDrawable(resources, drawableId).also {
            collapsed.playPause.setImageDrawable(it)
        }
        collapsed.playPause.contentDescription = contentDesc
        Ui.setTint(collapsed.playPause, R.color.compressed_play_pause_button_color)
    }

    fun setCollapsedSwitchToLiveVisible(visible: Boolean) {
        // The switch-to-live button and the expand button swap places, so only one of them shows
        // at a time.
        collapsed.switchToLive.setVisibility(visible)
        collapsed.expand.setVisibility(!visible)
    }

}
