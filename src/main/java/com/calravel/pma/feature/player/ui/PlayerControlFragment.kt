/*
 * Runs the player control panel: a collapsed prompt bar plus an expanded panel with playback
 * buttons, seek bar, share panel and cast button. onViewCreated binds each PlayerControlViewModel
 * LiveData to a view setter and sends each click back to the view model, so state flows in from
 * the view model and user actions flow out to it. The expanded panel slides in and out with
 * TranslateAnimations; one shared listener clears the matching field when an animation ends, and a
 * finished collapse hides the panel. A main-looper handler and a CompositeDisposable drive the
 * buffer progress ring and are cleared in onDestroyView. Companion functions find an instance
 * among child or sibling fragments and decide whether a station allows showing the player.
 */
package com.calravel.pma.feature.player.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.databinding.LayoutPlayerCollapsedPromptBinding
import com.calravel.databinding.LayoutPlayerExpandedBinding
import com.calravel.databinding.PlayerFragmentPlayerControlBinding
import com.calravel.pma.common.android.view.displaying
import com.calravel.pma.common.rbm.data.Stations
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.nowplaying.view.NowPlayingSmallView
import com.calravel.pma.feature.player.data.CastHelper
import com.calravel.pma.feature.player.pres.PlayerControlViewModel
import com.calravel.pma.feature.player.pres.PlayerControlViewModel.PromptType
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@AndroidEntryPoint
class PlayerControlFragment : Hilt_PlayerControlFragment(R.layout.player_fragment_player_control) {

    /**
     * Assigned in onViewCreated, so any method that touches these before the view exists throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var expanded: LayoutPlayerExpandedBinding
    internal lateinit var promptBinding: LayoutPlayerCollapsedPromptBinding

    /**
     * Scoped to the activity, so other fragments of the same activity share this view model and
     * its state.
     */
    private val vm: PlayerControlViewModel by activityViewModels()

    private val vb: PlayerFragmentPlayerControlBinding by viewBinding(PlayerFragmentPlayerControlBinding::bind)

    /**
     * Each field is non-null only while its slide runs, and the listener compares against these
     * fields to tell which slide ended.
     */
    private var expandAnimation: Animation? = null
    private var collapseAnimation: Animation? = null

    private val animationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            // Detaching makes the listener act once per animation, even if the view reports the
            // end again.
            animation.setAnimationListener(null)
            // Animation does not override equals, so this matches by identity; an animation that
            // is no longer stored in either field matches no branch and is ignored.
            when (animation) {
                collapseAnimation -> {
                    collapseAnimation = null
                    // The panel is hidden only after the slide-out finishes; hiding it earlier
                    // would make it vanish before it moves.
                    expanded.root.visibility = View.GONE
                }

                expandAnimation -> {
                    expandAnimation = null
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        expanded = vb.expanded
        promptBinding = vb.collapsedPrompt

        expanded.closePanelIcon.setOnClickListener { collapse() }
        Ui.setTint(expanded.switchToLive, R.color.return_to_live_text_color)

        // Sets the initial seek bar state from a resource flag; seekBarPanelDisplaying can change
        // it later through the observer below.
        displaySeekBarPanel(display = Res.bool(R.bool.displayProgressBar))

        setPlayerControlsTints()
        expanded.playPause.setPlayerButtonEnabled(true)
        expanded.next.setPlayerButtonEnabled(true)
        expanded.prev.setPlayerButtonEnabled(true)
        expanded.stop.setPlayerButtonEnabled(true)

        // The title shows only if the layout already gives it text; the prompt functions set the
        // text later.
        promptBinding.promptTitle.displaying = promptBinding.promptTitle.text.toString().isNotEmpty()
        Ui.setTint(promptBinding.promptPlayButton, R.color.compressed_play_pause_button_color)

        // Hidden unless casting is enabled; onStart connects the button to the cast framework
        // under the same check.
        expanded.mediaRouteButton.displaying = CastHelper.isEnabled(requireContext())
        vm.displaying.observe(viewLifecycleOwner, ::setDisplaying)
        vm.showBufferProgressAnimated.observe(viewLifecycleOwner, ::showBufferProgressAnimated)
        vm.showLoadingIndicator.observe(viewLifecycleOwner, ::showLoadingIndicator)
        vm.showLoadingIndeterminate.observe(viewLifecycleOwner, ::showLoadingIndeterminate)

        vm.promptPanel.observe(viewLifecycleOwner, ::setPromptType)
        val promptPlayButton = promptBinding.promptPlayButton
        vm.promptPlayBtnColor.observe(viewLifecycleOwner) { promptPlayButton.setColorFilter(it) }
        promptBinding.cancel.setOnClickListener { vm.onUserClickPromptPanelClose() }

        vm.expandedPlaybackCtrlDisplaying.observe(viewLifecycleOwner, ::displayExpandedPlaybackControls)
        vm.expandedSeekBackwardBtnEnabled.observe(viewLifecycleOwner, ::setSeekBackwardButtonEnabled)
        vm.expandedStopBtnEnabled.observe(viewLifecycleOwner, ::setExpandedStopButtonEnabled)
        // Both fields are nullable, and a null field leaves that part of the button unchanged.
        vm.expandedPlayPauseBtnState.observe(viewLifecycleOwner) { state ->
            state.enabled?.run { setExpandedPlayPauseButtonEnabled(this) }
            state.playing?.run { setExpandedPlayPauseButtonPlaying(this) }
        }
        vm.prevBtnDisplaying.observe(viewLifecycleOwner, ::updatePrevButton)
        vm.nextBtnDisplaying.observe(viewLifecycleOwner, ::updateNextButton)
        vm.expandedSeekForwardBtnEnabled.observe(viewLifecycleOwner, ::setSeekForwardButtonEnabled)
        vm.expandedSwitchToLiveDisplaying.observe(viewLifecycleOwner, ::setExpandedSwitchToLiveDisplaying)
        expanded.playPause.setOnClickListener { vm.onUserClickExpandedPlayPause() }
        expanded.stop.setOnClickListener { vm.onUserClickExpandedStop() }
        // next and prev send seek forward and backward, matching setSeekForwardButtonEnabled and
        // setSeekBackwardButtonEnabled, while nextBtn and prevBtn below send next and previous.
        expanded.next.setOnClickListener { vm.onUserClickExpandedForward() }
        expanded.prev.setOnClickListener { vm.onUserClickExpandedBackward() }
        expanded.nextBtn.setOnClickListener { vm.onUserClickExpandedNext() }
        expanded.prevBtn.setOnClickListener { vm.onUserClickExpandedPrevious() }
        expanded.switchToLive.setOnClickListener { vm.onUserClickExpandedSwitchToLive() }

        val sharePanelHeader = vb.expanded.sharePanelHeader
        // Two observers on the same LiveData keep the share header and the share panel in step.
        vm.displaySharePanel.observe(viewLifecycleOwner) { sharePanelHeader.displaying = it }
        val sharePanel = vb.expanded.sharePanel
        vm.displaySharePanel.observe(viewLifecycleOwner) { sharePanel.displaying = it }
        vm.seekBarPanelDisplaying.observe(viewLifecycleOwner, ::displaySeekBarPanel)
    }

    override fun onStart() {
        super.onStart()

        // Paired with onViewLifecycleStop in onStop, so the view model hears of each visible
        // period of the view.
        vm.onViewLifecycleStart()

        if (CastHelper.isEnabled(requireContext())) {
            expanded.root.findViewById<MediaRouteButton>(R.id.media_route_button).also {
                CastButtonFactory.setUpMediaRouteButton(requireContext(), it)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        vm.onViewLifecycleStop()
    }

    override fun onDestroyView() {
        // Drops pending loading-indicator polls and delayed hides, so none of them reaches a
        // destroyed view. clear() disposes the running intervals but leaves the container usable,
        // so a recreated view can add new ones.
        handler.removeCallbacksAndMessages(null)
        bufferAnimations.clear()
        super.onDestroyView()
    }

    fun expand() {
        expanded.root.visibility = View.VISIBLE

        // A running collapse is replaced below and would never report its end.
        collapseAnimation?.setAnimationListener(null)
        collapseAnimation = null

        // Starts one full panel height below its place and ends at zero offset, so the panel
        // slides up into view; fillAfter keeps it at the end position.
        val trans = TranslateAnimation(0f, 0f, expanded.root.height.toFloat(), 0f)
        trans.duration = 600
        trans.fillAfter = true
        trans.setAnimationListener(animationListener)

        expandAnimation = trans
        expanded.root.startAnimation(expandAnimation)
    }

    @JvmOverloads
    fun collapse(animated: Boolean = true) {
        if (animated) {
            // A collapse starts only when the panel is visible and no collapse is already running,
            // so repeated calls during a slide-out do not restart it.
            if (expanded.root.visibility == View.VISIBLE && collapseAnimation == null) {
                val trans = TranslateAnimation(0f, 0f, 0f, expanded.root.height.toFloat())
                trans.duration = 600
                trans.setAnimationListener(animationListener)
                collapseAnimation = trans
                expanded.root.startAnimation(collapseAnimation)
            }
        } else {
            // The non-animated path stops any running slide and hides the panel at once.
            collapseAnimation?.cancel()
            expanded.root.visibility = View.GONE
        }
    }

    private fun setDisplaying(displaying: Boolean) {
        // Along with this view, the surrounding container and the layout strut are shown or
        // hidden.
        view?.displaying = displaying
        updatePlayerControlStrutVisibility(displaying)
    }

    /**
     * Created with the fragment instead of the view, so both already exist when onViewCreated
     * registers observers that use them.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val bufferAnimations = CompositeDisposable()

    /**
     * Ticks every 35 ms and stops after 30 ticks, about 1.05 s. getAndAdd returns the old value,
     * so forward gives 0/30 up to 29/30 and reverse gives 30/30 down to 1/30. Calls that overlap
     * run on their own and all draw on the same ring.
     */
    fun showBufferProgressAnimated(reverse: Boolean) {
        val from = if (reverse) 30 else 0
        val step = if (reverse) -1 else 1
        val counter = AtomicInteger(from)

        bufferAnimations.add(Observable.interval(35L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(30L)
            .doOnSubscribe { expanded.holoCircularBufferProgress.visibility = View.VISIBLE }
            .doOnTerminate { expanded.holoCircularBufferProgress.visibility = View.INVISIBLE }
            .forEach { _ ->
                val progress = counter.getAndAdd(step).toFloat() / 30F
                expanded.holoCircularBufferProgress.setProgress(progress)
            })
    }

    private fun showLoadingIndeterminate(unit: Unit) {
    }

    fun showLoadingIndicator(show: Boolean) {
        if (!show) {
            expanded.holoCircularBufferProgress.setProgress(0F)
            expanded.holoCircularBufferProgress.visibility = View.INVISIBLE
            return
        }

        // Converts percent to a fraction, for example 45 gives 0.45.
        val percents = App.audioService.getBufferedPercentage()
        val progress = percents / 100F

        // When the buffer is full, the ring shows full, hides after 400 ms, and polling stops.
        if (progress >= 1F) {
            expanded.holoCircularBufferProgress.setProgress(1F)
            handler.postDelayed(
                { expanded.holoCircularBufferProgress.visibility = View.INVISIBLE },
                400L
            )
            return
        }
        // At 0 percent the ring is left as it is, so an empty buffer does not flash an empty ring.
        if (percents != 0) {
            expanded.holoCircularBufferProgress.visibility = View.VISIBLE
            expanded.holoCircularBufferProgress.setProgress(progress)
        }

        // Polls again after 100 ms. It passes true only while the service is started but neither
        // playing nor paused; once that is false, the first branch resets and hides the ring,
        // which ends the loop.
        handler.postDelayed(
            {
                App.audioService.run { showLoadingIndicator(isStarted && !isPlaying && !isPaused) }
            },
            100
        )
    }

    fun displayExpandedPlaybackControls(display: Boolean) {
        expanded.playerControls.displaying = display
    }

    fun setSeekBackwardButtonEnabled(enabled: Boolean) {
        expanded.prev.setPlayerButtonEnabled(enabled)
    }

    fun setExpandedStopButtonEnabled(enabled: Boolean) {
        expanded.stop.setPlayerButtonEnabled(enabled)
    }

    fun setExpandedPlayPauseButtonEnabled(enabled: Boolean) {
        expanded.playPause.isEnabled = enabled
    }

    fun setExpandedPlayPauseButtonPlaying(playing: Boolean) {
        // The icon and the accessibility text switch together. The tint is applied again because a
        // new drawable replaces the tinted one.
        val iconRes = if (playing) R.drawable.ic_action_pause else R.drawable.ic_action_play
        val textRes =
            if (playing) R.string.player_control_pause
            else R.string.player_control_play

        val icon = Ui.getMutableDrawable(resources, iconRes)
        expanded.playPause.setImageDrawable(icon)
        expanded.playPause.contentDescription = getString(textRes)
        Ui.setTint(expanded.playPause, R.color.player_control_normal)
    }

    /**
     * A null value hides the button. True or false shows it, enabled or disabled.
     */
    private fun updateNextButton(enabled: Boolean?) {
        val present = enabled != null

        if (present) {
            expanded.nextBtn.setPlayerButtonEnabled(enabled == true)
        }

        expanded.nextBtn.visibility = if (present) View.VISIBLE else View.GONE
    }

    private fun updatePrevButton(enabled: Boolean?) {
        val present = enabled != null

        if (present) {
            expanded.prevBtn.setPlayerButtonEnabled(enabled == true)
        }

        expanded.prevBtn.visibility = if (present) View.VISIBLE else View.GONE
    }

    fun setSeekForwardButtonEnabled(enabled: Boolean) {
        expanded.next.setPlayerButtonEnabled(enabled)
    }

    fun setExpandedSwitchToLiveDisplaying(displaying: Boolean) {
        expanded.switchToLive.displaying = displaying
    }

    fun displaySeekBarPanel(display: Boolean) {
        val fragment = vb.expanded.seekBar.getFragment<SeekBarFragment>()

        // test for "hidden" property skips transactions that would not change anything
        if (display == fragment.isHidden) {
            childFragmentManager.commit {
                if (display) {
                    show(fragment)
                } else {
                    hide(fragment)
                }
            }
        }

        // The separator follows the flag even when no transaction was needed.
        vb.expanded.seekBarSeparator.root.visibility =
            if (display) View.VISIBLE else View.GONE
    }

    private fun setPlayerControlsTints() {
        // Returning false lets the event go on to the click listeners. Only ACTION_DOWN and
        // ACTION_UP change the tint.
        val listener = View.OnTouchListener { view, event ->
            val button: ImageView = view as ImageView
            when (event.action) {
                MotionEvent.ACTION_DOWN -> Ui.setTint(button, R.color.player_control_pressed)
                MotionEvent.ACTION_UP -> Ui.setTint(button, R.color.player_control_normal)
            }

            false

        }

        expanded.playPause.setOnTouchListener(listener)
        expanded.stop.setOnTouchListener(listener)
        expanded.next.setOnTouchListener(listener)
        expanded.prev.setOnTouchListener(listener)
    }

    /**
     * Keeps the enabled flag and the tint in step, so a disabled button always looks disabled.
     */
    private fun ImageView.setPlayerButtonEnabled(enabled: Boolean) {
        isEnabled = enabled
        Ui.setTint(
            this,
            if (enabled) R.color.player_control_normal
            else R.color.player_control_disabled
        )
    }

    /**
     * A null value leaves the prompt untouched. LIVE carries the channel name, and the other
     * prompt types carry no data.
     */
    fun setPromptType(type: PromptType?) {
        when (type) {
            PromptType.NONE -> promptBinding.promptPanel.visibility = View.GONE
            is PromptType.LIVE -> showCollapsedPanelWithPromptForLive(type.channelName)
            PromptType.ON_DEMAND -> showCollapsedPanelWithPromptForOnDemand()
            null -> Unit
        }
    }

    private fun showCollapsedPanelWithPromptForOnDemand() {
        // The click handler is replaced each time a prompt is shown, so the button starts whatever
        // the latest prompt offered and then hides the panel.
        promptBinding.promptPlayButton.setOnClickListener {
            App.audioService.playOnDemand(
                PlayerControlHelper.Enqueuer.getEnqueuedSegment(),
                null,
                true
            )
            promptBinding.promptPanel.visibility = View.GONE
        }
        promptBinding.promptMessage.setText(R.string.press_play_to_start_on_demand)
        promptBinding.promptTitle.setText(R.string.nowplaying_ondemand_title)
        promptBinding.promptPanel.visibility = View.VISIBLE
    }

    private fun showCollapsedPanelWithPromptForLive(channelName: String) {
        promptBinding.promptPlayButton.setOnClickListener {
            PlayerControlHelper.playStationForQueue()
            promptBinding.promptPanel.visibility = View.GONE
        }
        promptBinding.promptMessage.text =
            resources.getString(R.string.press_play_to_start_live, channelName)
        promptBinding.promptTitle.text = NowPlayingSmallView.onAirTitle
        promptBinding.promptPanel.visibility = View.VISIBLE
    }

    private fun setupExperimentalUi() {
        // Places a container with a fresh ID at index 1 of the expanded panel and adds
        // ExperimentalFragment to it through the child manager.
        val containerViewId = View.generateViewId()

        val container = FragmentContainerView(requireContext()).apply {
            id = containerViewId
        }

        expanded.root.addView(container, 1)

        childFragmentManager.commit {
            add(containerViewId, ExperimentalFragment::class.java, null, null)
        }
    }

    private fun updatePlayerControlStrutVisibility(show: Boolean) {
        // Both lookups use safe calls, so a host layout without a FragmentContainerView parent or
        // a player_control_strut is simply skipped.
        dedicatedFragmentContainerView()?.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }

        findPlayerControlStrut()?.run {
            visibility = if (show) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /** Get FragmentContainerView which contains this instance */
    private fun dedicatedFragmentContainerView() = view?.parent as? FragmentContainerView

    /** Get "player_control_strut" placed in the layout that holds the fragment's container */
    private fun findPlayerControlStrut() = ((dedicatedFragmentContainerView()
        ?.parent as? ViewGroup)
        ?.findViewById<View>(R.id.player_control_strut)
            )

    companion object {
        // A fixed tag for finding or adding this fragment by name.
        const val TAG = "PlayerControlFragment"

        // Searches this fragment's own children first, then its siblings in the parent manager. If
        // there are several, the first found is returned.
        @JvmStatic
        fun find(fragment: Fragment): PlayerControlFragment? =
            findInside(fragment) ?: findOutside(fragment)

        private fun findInside(fragment: Fragment) =
            fragment
                .childFragmentManager
                .fragments
                .filterIsInstance<PlayerControlFragment>()
                .firstOrNull()

        private fun findOutside(fragment: Fragment) =
            fragment
                .parentFragmentManager
                .fragments
                .filterIsInstance<PlayerControlFragment>()
                .firstOrNull()

        fun isPlayerCanBeShown(station: Station?): Boolean {
            // A started audio service allows the player whatever the station is.
            if (App.audioService.isStarted) {
                return true
            }

            return isStationCanBeShown(station)
        }

        // A logged-out user on a station with authenticated live content gets false. An
        // unrestricted station with no streams shows only if it has a schedule. A null station
        // gives false. App.ctx()!! throws if no app context exists.
        fun isStationCanBeShown(station: Station?): Boolean {
            station ?: return false

            val app = App.ctx()!!

            val loggedIn = app.model().isUserAuthorized
            val restrictAccess =
                !loggedIn && station.isAuthenticatedLiveContent
            val showControl = !restrictAccess
            val hasSchedule = Stations.hasSchedule(station)
            val stationHasNoStreams = station.streams.isEmpty()

            return showControl && (!stationHasNoStreams || hasSchedule)
        }
    }
}
