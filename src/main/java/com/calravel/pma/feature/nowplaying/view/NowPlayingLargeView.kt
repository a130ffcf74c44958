/*
 * Drives the expanded now-playing panel, switching between a schedule timeline, a live program
 * pane and an on-demand title depending on the player mode and the live station's settings. Player
 * callbacks and two LiveData observers are attached only while the window is visible and detached
 * when it is hidden. Player mode switches feed onLive and onOnDemand, which both go through
 * updateVisibility. That method also records isPanelForScheduleLive, which the song observer reads
 * to decide whether song data may overwrite the program fields.
 */
package com.calravel.pma.feature.nowplaying.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.annimon.stream.Objects
import com.calravel.App
import com.calravel.databinding.PlayerNowPlayingExpandedBinding
import com.calravel.messaging.GoogleServices
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.data.Stations
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pma.feature.nowplaying.view.schedule.TableAdapter
import com.calravel.pma.feature.player.Player
import com.calravel.service.ProgramDataProvider
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class NowPlayingLargeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Hilt entry point used to reach the singleton ChannelConfigProvider from a view that is not
     * constructor-injected.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Injection {
        val configurationRepo : ChannelConfigProvider
    }

    private companion object {
        const val TAG = "NowPlayingLargeView"
        const val SECONDS_IN_MINUTE = 60
    }

    private val cfgRepo: ChannelConfigProvider =
        EntryPointAccessors.fromApplication(context, Injection::class.java).configurationRepo

    private val player = App.ctx()!!.player()
    private val audioServiceCallback = AudioServiceCallback()
    private val nowPlaying = App.ctx()!!.nowPlaying()
    private val onProgramNameChangedListener = OnProgramNameChangeListener()
    private val onCurrentSongChangedListener = OnCurrentSongChangeListener()

    /**
     * Stays null until updateVisibility first runs; the song observer compares it with true, so
     * null behaves like false.
     */
    var isPanelForScheduleLive: Boolean? = null
    private var station: Station? = null
    private val binding = PlayerNowPlayingExpandedBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Selecting the text views lets marquee scrolling run on long program names and periods.
        binding.programName.isSelected = true
        binding.programPeriod.isSelected = true
    }

    /**
     * observeForever is not tied to a lifecycle, so every observer added while visible must be
     * removed here when hidden.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            VISIBLE -> {
                player.addCallback(audioServiceCallback)
                // Re-syncs the rewind shift because changes that happened while the callback was
                // detached were not delivered.
                binding.scheduleView.setShiftCurrentTimeSeconds(player.sgRewindShiftSeconds)
                nowPlaying.programName.observeForever(onProgramNameChangedListener)
                nowPlaying.currentSong.observeForever(onCurrentSongChangedListener)
            }
            GONE, INVISIBLE -> {
                player.removeCallback(audioServiceCallback)
                nowPlaying.programName.removeObserver(onProgramNameChangedListener)
                nowPlaying.currentSong.removeObserver(onCurrentSongChangedListener)
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            // Each time the view itself becomes visible, the panel layout is recomputed from the
            // current live mode.
            VISIBLE -> updateVisibility(App.audioService.isLiveMode)
            GONE, INVISIBLE -> Unit
            else -> Log.wtf(TAG,
                    "onVisibilityChanged: $visibility")
        }
    }

    /**
     * Rebuilding is skipped when the station equals the one already set, so repeated visibility
     * updates keep the existing adapter and colors.
     */
    private fun setupSchedule(station: Station) {
        if (Objects.equals(station, this.station)) {
            return
        }
        this.station = station
        // The timeline header colors come from the per-channel configuration for this station's
        // id.
        val conf = cfgRepo.getChannelConfig(station.id)
        binding.scheduleView.setHeaderBackgroundColor(conf.schedule_timeline_background)
        binding.scheduleView.setHeaderScaleColor(conf.schedule_timeline_scale_color)
        binding.scheduleView.setHeaderTextColor(conf.schedule_timeline_text_color)
        binding.scheduleView.setHeaderPointerColor(conf.schedule_timeline_current_time_marker)
        binding.scheduleView.adapter = TableAdapter(binding.scheduleView, station, ProgramDataProvider)
    }

    fun onLive() {
        updateVisibility(true)
        // Keeps the visibility set by updateVisibility when no live station is identified.
        val station = NowPlayingService.identifyLiveStation() ?: return
        // A live source of "None", compared without regard to case, marks a station without a
        // scheduled live source; its schedule table is then hidden.
        val isManual = station.scheduleLiveSource.equals("None", ignoreCase = true)

        // This overrides the table visibility chosen by updateVisibility: for example, with source
        // "none" the table is hidden even if updateVisibility had just shown it.
        val scheduleVisible = NowPlayingService.isScheduleViewShowing() && !isManual
        binding.scheduleView.setDisplaying(scheduleVisible)
    }

    fun onOnDemand(segment: Segment?) {
        if (segment != null) {
            setNowPlayingTextOnDemand(segment.title)
        }
        updateVisibility(false)
    }

    /**
     * Example: live, program panel disabled and the station not schedule-live gives showPanel
     * false, so the table is shown and the program pane hidden; with isLive false both are hidden
     * and only the on-demand text shows.
     */
    private fun updateVisibility(isLive: Boolean) {
        val station = NowPlayingService.identifyLiveStation()
        val isPanelForScheduleLive = station != null && Stations.isScheduleLive(station)
        this.isPanelForScheduleLive = isPanelForScheduleLive
        val isProgramPanelEnabled = NowPlayingService.isProgramPanelEnabled(context)
        val showPanel = isProgramPanelEnabled || isPanelForScheduleLive
        val isScheduleTableVisible = isLive && !showPanel
        val isNowPlayingVisible = isLive && showPanel
        binding.scheduleView.setDisplaying(isScheduleTableVisible)
        binding.nowPlayingProgramPane.setDisplaying(isNowPlayingVisible)
        binding.onDemandPlayingTextView.setDisplaying(!isLive)
        if (isScheduleTableVisible) {
            // A null station is reported as a crash and the table is left without being set up.
            if (station == null) {
                GoogleServices.reportCrash(IllegalStateException(
                        "Try to setup schedule ruler view with no live station set"))
            } else {
                setupSchedule(station)
            }
        }
    }

    fun setNowPlayingTextOnDemand(title: CharSequence?) {
        binding.onDemandPlayingTextView.text = title
    }

    fun setNowPlayingTextLive(title: CharSequence?) {
        binding.programName.text = title
        // The period is read from nowPlaying at call time rather than passed in with the title.
        binding.programPeriod.text = nowPlaying.programPeriod
    }

    private inner class OnProgramNameChangeListener : Observer<String?> {
        /**
         * The live mode is checked when each value arrives, so a name goes to the live or
         * on-demand field depending on the current mode.
         */
        override fun onChanged(title: String?) {
            if (App.audioService.isLiveMode) {
                setNowPlayingTextLive(title)
            } else {
                setNowPlayingTextOnDemand(title)
            }
        }
    }

    private inner class OnCurrentSongChangeListener : Observer<SongInfo?> {
        override fun onChanged(songInfo: SongInfo?) {
            if (isPanelForScheduleLive == true) {
                return // use program name & period data via OnProgramNameChangeListener
            }
            // A null song clears both fields to empty strings.
            binding.programName.text = songInfo?.programName ?: ""
            binding.programPeriod.text = songInfo?.programPeriod ?: ""
        }
    }

    private inner class AudioServiceCallback : Player.Callback {
        /**
         * The station argument is ignored; onLive identifies the live station itself.
         */
        override fun onSwitchToLive(station: Station?) {
            onLive()
        }

        override fun onSwitchToOnDemand(segment: Segment?) {
            onOnDemand(segment)
        }

        override fun onSgRewindShiftChanged(shiftSeconds: Int) {
            binding.scheduleView.setShiftCurrentTimeSeconds(shiftSeconds)
        }
    }
}
