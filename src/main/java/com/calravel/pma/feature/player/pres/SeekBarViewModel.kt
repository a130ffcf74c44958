/*
 * Keeps the seek bar in step with the player. startListen() registers a timeline listener and runs
 * update() once, and after that every timeline change reruns update() unless
 * setListenToTimelineChange(false) has paused it. update() picks one of four cases from the
 * player's mode and timing and writes the LiveData through set(). User seeks go back to the player
 * in milliseconds, and stopListen() unregisters the same listener.
 */
package com.calravel.pma.feature.player.pres

import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import com.calravel.pma.feature.player.Player
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The player's seek bar, in seconds. On demand: elapsed of total, the buffered part available,
 * seeking anywhere in it. Live with a rewind window: the window, seeking back within it, the time
 * behind live on the left. Live without a window: a full bar that can't be moved.
 */
@HiltViewModel
class SeekBarViewModel @Inject constructor(
    private val player: Player,
    private val selectedChannelIdRepo: SelectedChannelIdRepo,
    private val channelConfigProvider: ChannelConfigProvider,
) : ViewModel() {
    @JvmInline
    value class Seconds(val value: Int)

    enum class SeekBarState {
        SEEK_BAR_STATE_ENABLED,

        /** Shown as usable, but touches do nothing. */
        SEEK_BAR_STATE_READ_ONLY,
        SEEK_BAR_STATE_DISABLED
    }

    private val _seekBarState = MutableLiveData(SeekBarState.SEEK_BAR_STATE_DISABLED)
    private val _seekCurrentPos = MutableLiveData<Seconds>()
    private val _seekMaxPos = MutableLiveData<Seconds>()
    private val _seekAvailablePos = MutableLiveData<Seconds>()
    /**
     * Null hides a text: the left one at the live edge or without a rewind window, and both when
     * the bar is disabled.
     */
    private val _leftText = MutableLiveData<CharSequence?>()
    private val _rightText = MutableLiveData<CharSequence?>()
    /**
     * Written only in startListen(), from the selected channel's config.
     */
    private val _seekTextColor = MutableLiveData<Int>()
    val seekBarState: LiveData<SeekBarState> = _seekBarState
    val seekCurrentPos: LiveData<Seconds> = _seekCurrentPos
    val seekMaxPos: LiveData<Seconds> = _seekMaxPos
    val seekAvailablePos: LiveData<Seconds> = _seekAvailablePos
    val leftText: LiveData<CharSequence?> = _leftText
    val rightText: LiveData<CharSequence?> = _rightText
    val seekTextColor: LiveData<Int> = _seekTextColor

    /**
     * Only gates timeline callbacks; the listener stays registered, and startListen() calls
     * update() whatever this holds.
     */
    private var listenToTimeline = true
    private val timelineListener = Player.OnTimelineChangeListener { if (listenToTimeline) update() }

    fun startListen() {
        _seekTextColor.value = channelConfigProvider.getChannelConfig(selectedChannelIdRepo.selectedChannelId).player_control_seekbar_text
        player.registerOnTimelineChangeListener(timelineListener)
        update()
    }

    fun stopListen() = player.unregisterOnTimelineChangeListener(timelineListener)

    fun setListenToTimelineChange(listen: Boolean) {
        listenToTimeline = listen
    }

    /**
     * 90 s becomes 90000 ms; multiplying by 1000L makes the product a Long, so it cannot overflow
     * Int.
     */
    fun onUserSeekTo(seconds: Seconds) = player.seekTo(seconds.value * 1000L)

    /**
     * True for a live stream that plays at its live edge (or can't be rewound at all).
     */
    fun isAtHeadOfLive(): Boolean {
        if (!player.isLiveMode) return false
        // Without a window, live can only play at its edge. With window 600000 ms and position
        // 597000, the gap is 3000 < 5000, so it is at the head; at position 590000 the gap is
        // 10000, so it is behind.
        val window = player.availableSeekDuration ?: return true
        return window - player.position < HEAD_OF_LIVE_MS
    }

    private fun update() {
        val window = player.availableSeekDuration
        // First match wins. Anything else, such as live not yet started or on-demand media with no
        // known duration, disables the bar with zeros and no texts.
        when {
            player.isOnDemandMode && player.duration > 0 -> {
                // Available is the buffered share of max, multiplied before dividing: max 300 s at
                // 40 % buffered gives 300 * 40 / 100 = 120 s.
                val max = seconds(player.duration)
                set(SeekBarState.SEEK_BAR_STATE_ENABLED, seconds(player.position), max, Seconds(max.value * player.getBufferedPercentage() / 100))
                _leftText.value = clock(player.position)
                _rightText.value = clock(player.duration)
            }
            player.isLiveMode && window != null && window > 0 -> {
                // The bar spans the window and all of it counts as available, so any point in it
                // can be sought.
                val max = seconds(window)
                set(SeekBarState.SEEK_BAR_STATE_ENABLED, seconds(player.position), max, max)
                // Window 600 s and position 480 s give "-02:00".
                _leftText.value = if (isAtHeadOfLive()) null else "-" + clock(window - player.position)
                _rightText.value = Ctx.get().getString(R.string.player_control_switch_to_live)
            }
            // Started live with no window: a full 1-of-1 bar that is read-only.
            player.isLiveMode && player.isStarted -> {
                set(SeekBarState.SEEK_BAR_STATE_READ_ONLY, Seconds(1), Seconds(1), Seconds(1))
                _leftText.value = null
                _rightText.value = Ctx.get().getString(R.string.player_control_switch_to_live)
            }
            else -> {
                set(SeekBarState.SEEK_BAR_STATE_DISABLED, Seconds(0), Seconds(0), Seconds(0))
                _leftText.value = null
                _rightText.value = null
            }
        }
    }

    /**
     * Writes only values that changed, so observers get no repeat notifications; Seconds compares
     * by its Int. Current goes last, so its observers find the new range already set.
     */
    private fun set(state: SeekBarState, current: Seconds, max: Seconds, available: Seconds) {
        if (_seekBarState.value != state) _seekBarState.value = state
        if (_seekMaxPos.value != max) _seekMaxPos.value = max
        if (_seekAvailablePos.value != available) _seekAvailablePos.value = available
        if (_seekCurrentPos.value != current) _seekCurrentPos.value = current
    }

    /**
     * Clamps, then truncates: 1999 ms gives 1 s, and -500 ms gives 0 s.
     */
    private fun seconds(ms: Long) = Seconds((ms.coerceAtLeast(0) / 1000).toInt())

    /**
     * 3725000 ms gives 3725 s, shown as "1:02:05".
     */
    private fun clock(ms: Long): String = DateUtils.formatElapsedTime(ms.coerceAtLeast(0) / 1000)

    companion object {
        // A live position less than this before the window's end counts as at the head.
        private const val HEAD_OF_LIVE_MS = 5000L
    }
}
