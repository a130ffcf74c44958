/*
 * Every player callback, timeline tick and selected-channel change calls update(). update() reads
 * the player, the selected station and its channel config, and recomputes every LiveData; set()
 * writes only changed values. onViewLifecycleStart registers the callback and timeline listener
 * and starts collecting channel updates; onViewLifecycleStop undoes all three, so each start needs
 * a matching stop. Click handlers send a command to the player and call update() right away,
 * without waiting for the player's callback.
 */
package com.calravel.pma.feature.player.pres

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.player.SbtPlayer
import com.calravel.pma.StationService
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.pma.feature.main.interactor.CountSegmentShareMenuOptions
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import com.calravel.pma.feature.player.Player
import com.calravel.pma.feature.player.ui.PlayerControlFragment
import com.calravel.pma.feature.player.ui.PlayerControlHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The player panel (collapsed bar, expanded controls and the "press play" prompt) for the channel
 * picked on the live screen: what shows, what is enabled and what the buttons do.
 */
@HiltViewModel
class PlayerControlViewModel @Inject constructor(
    private val player: Player,
    private val selectedChannelIdRepo: SelectedChannelIdRepo,
    private val stationService: StationService,
    private val channelConfigProvider: ChannelConfigProvider,
    private val countSegmentShareMenuOptions: CountSegmentShareMenuOptions,
) : ViewModel() {

    /**
     * NONE hides the prompt, LIVE names the channel to start, ON_DEMAND offers the enqueued
     * segment.
     */
    sealed class PromptType {
        object NONE : PromptType()
        data class LIVE(val channelName: String) : PromptType()
        object ON_DEMAND : PromptType()
    }

    /** A null field leaves that part of the button as it is. */
    data class PlayPauseBtnState(
        val enabled: Boolean? = null,
        val playing: Boolean? = null,
        val fgColor: Int? = null,
        val bgColor: Int? = null,
    )

    /**
     * Each private mutable holder below is exposed only as read-only LiveData.
     */
    private val _displaying = MutableLiveData<Boolean>()
    private val _showBufferProgressAnimated = MutableLiveData<Boolean>()
    private val _showLoadingIndicator = MutableLiveData<Boolean>()
    /**
     * Assigned directly rather than through set(), so every time preparation starts with
     * playWhenReady it emits again, even though the value is always Unit.
     */
    private val _showLoadingIndeterminate = MutableLiveData<Unit>()
    private val _promptPanel = MutableLiveData<PromptType>()
    private val _promptPlayBtnColor = MutableLiveData<Int>()
    private val _expandedPlaybackCtrlDisplaying = MutableLiveData<Boolean>()
    private val _expandedSeekBackwardBtnEnabled = MutableLiveData<Boolean>()
    private val _expandedSeekForwardBtnEnabled = MutableLiveData<Boolean>()
    private val _expandedStopBtnEnabled = MutableLiveData<Boolean>()
    private val _expandedSwitchToLiveDisplaying = MutableLiveData<Boolean>()
    private val _expandedPlayPauseBtnState = MutableLiveData<PlayPauseBtnState>()
    /**
     * Null means neither skip status nor playlist decides whether the button shows; both start
     * null.
     */
    private val _prevBtnDisplaying = MutableLiveData<Boolean?>(null)
    private val _nextBtnDisplaying = MutableLiveData<Boolean?>(null)
    private val _displaySharePanel = MutableLiveData<Boolean>()
    private val _seekBarPanelDisplaying = MutableLiveData<Boolean>()
    private val _collapsedPlayPauseBtnDisplaying = MutableLiveData<Boolean>()
    private val _collapsedPlayPauseBtnState = MutableLiveData<PlayPauseBtnState>()
    private val _collapsedSwitchToLiveVisible = MutableLiveData<Boolean>()
    private val _collapsedPanelBgColor = MutableLiveData<Int>()
    private val _collapsedPanelTextColor = MutableLiveData<Int>()
    private val _switchToLiveColor = MutableLiveData<Int>()
    private val _onAirTextColor = MutableLiveData<Int>()

    val displaying: LiveData<Boolean> = _displaying
    val showBufferProgressAnimated: LiveData<Boolean> = _showBufferProgressAnimated
    val showLoadingIndicator: LiveData<Boolean> = _showLoadingIndicator
    val showLoadingIndeterminate: LiveData<Unit> = _showLoadingIndeterminate
    val promptPanel: LiveData<PromptType> = _promptPanel
    val promptPlayBtnColor: LiveData<Int> = _promptPlayBtnColor
    val expandedPlaybackCtrlDisplaying: LiveData<Boolean> = _expandedPlaybackCtrlDisplaying
    val expandedSeekBackwardBtnEnabled: LiveData<Boolean> = _expandedSeekBackwardBtnEnabled
    val expandedSeekForwardBtnEnabled: LiveData<Boolean> = _expandedSeekForwardBtnEnabled
    val expandedStopBtnEnabled: LiveData<Boolean> = _expandedStopBtnEnabled
    val expandedSwitchToLiveDisplaying: LiveData<Boolean> = _expandedSwitchToLiveDisplaying
    val expandedPlayPauseBtnState: LiveData<PlayPauseBtnState> = _expandedPlayPauseBtnState
    val prevBtnDisplaying: LiveData<Boolean?> = _prevBtnDisplaying
    val nextBtnDisplaying: LiveData<Boolean?> = _nextBtnDisplaying
    val displaySharePanel: LiveData<Boolean> = _displaySharePanel
    val seekBarPanelDisplaying: LiveData<Boolean> = _seekBarPanelDisplaying
    val collapsedPlayPauseBtnDisplaying: LiveData<Boolean> = _collapsedPlayPauseBtnDisplaying
    val collapsedPlayPauseBtnState: LiveData<PlayPauseBtnState> = _collapsedPlayPauseBtnState
    val collapsedSwitchToLiveVisible: LiveData<Boolean> = _collapsedSwitchToLiveVisible
    val collapsedPanelBgColor: LiveData<Int> = _collapsedPanelBgColor
    val collapsedPanelTextColor: LiveData<Int> = _collapsedPanelTextColor
    val switchToLiveColor: LiveData<Int> = _switchToLiveColor
    val onAirTextColor: LiveData<Int> = _onAirTextColor

    /** Channels whose live prompt the user closed. */
    private val promptClosed = HashSet<Int>()
    /**
     * The current collection of selected-channel updates. It is cancelled on stop and replaced on
     * the next start.
     */
    private var updatesJob: Job? = null

    private val callback = object : Player.Callback {
        override fun onPlayerStateChanged(playbackState: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            // Preparing with playWhenReady means a start is underway, so the indeterminate loader
            // is triggered.
            if (playbackState == SbtPlayer.PlaybackState.PREPARING && playWhenReady) {
                _showLoadingIndeterminate.value = Unit
            }
            // The loader shows while started but neither playing nor paused, for example while
            // buffering.
            _showLoadingIndicator.value = player.isStarted && !player.isPlaying && !player.isPaused
            update()
        }

        override fun onSwitchToLive(station: Station?) = update()
        override fun onSwitchToOnDemand(segment: Segment?) = update()
        override fun onSgRewindShiftChanged(shiftSeconds: Int) = update()
    }

    private val timelineListener = Player.OnTimelineChangeListener { update() }

    fun onViewLifecycleStart() {
        player.addCallback(callback)
        player.registerOnTimelineChangeListener(timelineListener)
        // Each start launches a new collection; without the cancel in stop, the collections would
        // pile up and update() would run once per collection.
        updatesJob = viewModelScope.launch { selectedChannelIdRepo.updates.collect { update() } }
        update()
    }

    fun onViewLifecycleStop() {
        player.removeCallback(callback)
        player.unregisterOnTimelineChangeListener(timelineListener)
        updatesJob?.cancel()
        updatesJob = null
    }

    fun onUserClickExpandedPlayPause() = playPause()

    fun onUserClickCollapsedPlayPause() = playPause()

    fun onUserClickExpandedStop() {
        player.stop()
        // The animated buffer bar is switched on after a stop and off again when playPause starts
        // playback from idle.
        _showBufferProgressAnimated.value = true
        update()
    }

    /**
     * Steps are SEEK_STEP_MS: at 60000 ms, backward asks for 45000 and forward for 75000.
     */
    fun onUserClickExpandedBackward() = player.seekRelative(-SEEK_STEP_MS)

    fun onUserClickExpandedForward() = player.seekRelative(SEEK_STEP_MS)

    fun onUserClickExpandedNext() = player.skipToNext()

    fun onUserClickExpandedPrevious() = player.skipToPrevious()

    fun onUserClickExpandedSwitchToLive() = switchToLive()

    fun onUserClickCollapsedSwitchToLive() = switchToLive()

    fun onUserClickPromptPanelClose() {
        // update() leaves out the LIVE prompt for channels in this set, so closing it stays in
        // effect while this ViewModel lives.
        promptClosed += selectedChannelIdRepo.selectedChannelId
        _promptPanel.value = PromptType.NONE
    }

    /**
     * Playing pauses and paused resumes. Otherwise playback starts from idle, trying in order: an
     * enqueued segment while on demand is forced, the current on-demand segment, then the selected
     * station's live stream.
     */
    private fun playPause() {
        when {
            player.isPlaying -> player.pause()
            player.isPaused -> player.resume()
            else -> {
                _showBufferProgressAnimated.value = false
                val enqueued = PlayerControlHelper.Enqueuer.enqueuedSegment
                if (PlayerControlHelper.onDemandForced && enqueued != null) {
                    player.playOnDemand(enqueued, null, true)
                } else if (player.isOnDemandMode && player.segment != null) {
                    player.play()
                } else {
                    // With no station found for the selected channel, playLive() still runs with
                    // the station the player already holds.
                    selectedStation()?.let { player.setLiveDataAndSwitch(it) }
                    player.playLive()
                }
            }
        }
        update()
    }

    /** From on demand: the selected channel's live stream. From a rewound live stream: its live edge. */
    private fun switchToLive() {
        // A non-null window in live mode means a rewindable range; seeking to its length goes to
        // the end, the live edge.
        val window = player.availableSeekDuration
        if (player.isLiveMode && window != null) {
            player.seekTo(window)
        } else {
            selectedStation()?.let { player.setLiveDataAndSwitch(it) }
            player.playLive()
        }
        update()
    }

    private fun selectedStation(): Station? = stationService.getStationFromMemOrNull(selectedChannelIdRepo.selectedChannelId)

    private fun update() {
        val channelId = selectedChannelIdRepo.selectedChannelId
        val station = selectedStation()
        val config = channelConfigProvider.getChannelConfig(channelId)
        val started = player.isStarted
        val onDemand = player.isOnDemandMode
        val window = player.availableSeekDuration
        // Rewound means more than HEAD_OF_LIVE_MS behind the edge: window 600000 at position
        // 590000 is 10000 behind, so rewound; at 597000 it is 3000 behind, so not. Forward seek
        // and both switch-to-live buttons depend on this.
        val rewound = player.isLiveMode && window != null && window - player.position > HEAD_OF_LIVE_MS
        val forced = PlayerControlHelper.onDemandForced && PlayerControlHelper.Enqueuer.enqueuedSegment != null
        // Also true while preparing with playWhenReady, so the button already shows the playing
        // state during start-up.
        val playing = player.isPlaying || (player.playbackState == SbtPlayer.PlaybackState.PREPARING && player.isPlayWhenReady)

        set(_displaying, forced || started || PlayerControlFragment.isStationCanBeShown(station))
        set(_promptPanel, when {
            // Checked in order: once started no prompt shows; a forced enqueued segment comes
            // next; the LIVE prompt needs a playable station whose prompt was not closed and whose
            // audio was not started before.
            started -> PromptType.NONE
            forced -> PromptType.ON_DEMAND
            station != null && StationService.isStationPlayable(station) && channelId !in promptClosed
                    && !player.wasStationAudioStarted(station.id) -> PromptType.LIVE(station.name.orEmpty())
            else -> PromptType.NONE
        })
        set(_promptPlayBtnColor, config.compressed_play_pause_button_color)
        set(_expandedPlaybackCtrlDisplaying, true)
        set(_expandedSeekBackwardBtnEnabled, started && (onDemand || window != null))
        set(_expandedSeekForwardBtnEnabled, started && (onDemand || rewound))
        set(_expandedStopBtnEnabled, started)
        set(_expandedSwitchToLiveDisplaying, (onDemand && station != null) || rewound)
        set(_expandedPlayPauseBtnState, PlayPauseBtnState(enabled = true, playing = playing))
        // A non-null skip status takes precedence. Otherwise an on-demand playlist of more than
        // one item asks the local player; in any other case null leaves the buttons as they are.
        val skip = player.sgRewindSkipStatus
        val local = player.underlyingLocalPlayer
        val playlist = onDemand && started && local.mediaSource.size > 1
        set(_prevBtnDisplaying, skip?.canSkipToPrevious ?: if (playlist) local.hasPrevious() else null)
        set(_nextBtnDisplaying, skip?.canSkipToNext ?: if (playlist) local.hasNext() else null)
        // On demand, the share panel needs a segment with at least one share option; live needs
        // only a selected station.
        val segment = player.segment
        set(_displaySharePanel, if (onDemand) segment != null && countSegmentShareMenuOptions(segment) > 0 else station != null)
        set(_seekBarPanelDisplaying, Res.bool(R.bool.displayProgressBar) && (onDemand || window != null))
        set(_collapsedPlayPauseBtnDisplaying, true)
        set(_collapsedPlayPauseBtnState, PlayPauseBtnState(true, playing, config.compressed_play_pause_button_color, config.player_main_play_btn_gb))
        set(_collapsedSwitchToLiveVisible, rewound)
        set(_collapsedPanelBgColor, config.compressed_player_background)
        set(_collapsedPanelTextColor, config.compressed_player_text)
        set(_switchToLiveColor, config.return_to_live_text_color)
        set(_onAirTextColor, config.on_air_text_color)
    }

    /**
     * PlayPauseBtnState is a data class, so equal states compare equal and no repeated
     * notification goes out.
     */
    private fun <T> set(data: MutableLiveData<T>, value: T) {
        if (data.value != value) data.value = value
    }

    private companion object {
        /**
         * SEEK_STEP_MS is the step of each seek button press; HEAD_OF_LIVE_MS is how far behind
         * the live edge still counts as live.
         */
        const val SEEK_STEP_MS = 15_000L
        const val HEAD_OF_LIVE_MS = 5000L
    }
}
