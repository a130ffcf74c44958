package com.calravel.pma.feature.nowplaying.entity

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.annimon.stream.Optional
import com.calravel.App
import com.calravel.commons.android.app.BaseApp
import com.calravel.pma.common.rbm.data.Stations
import com.calravel.pma.common.rbm.data.endJavaLocalDateTime
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.player.Player
import com.calravel.service.ProgramDataProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * What is on the air for the player: the live station's current program (name and time) from its
 * schedule, refreshed when the program ends, and its current song from the playlists; on demand,
 * the segment's title.
 */
class NowPlayingService(private val app: BaseApp) {
    private val programNameData = MutableLiveData<String?>()
    private val currentSongData = MutableLiveData<SongInfo?>()
    private var player: Player? = null
    private var refresh: Disposable? = null

    val programName: LiveData<String?> get() = programNameData
    val currentSong: LiveData<SongInfo?> get() = currentSongData

    /**
     * The current program's time, e.g. "10:00 AM - 12:00 PM"; empty when unknown.
     */
    var programPeriod: String = ""
        private set

    var currentLiveProgram: Program? = null
        private set

    init {
        PlaylistDatasource.updates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateSong() }
    }

    fun onAudioServiceCreated(player: Player) {
        this.player = player
        player.addCallback(object : Player.Callback {
            override fun onSwitchToLive(station: Station?) = refresh()

            override fun onSwitchToOnDemand(segment: Segment?) = refresh()
        })
        refresh()
    }

    private fun refresh() {
        refresh?.dispose()
        val player = player ?: return
        updateSong()
        if (!player.isLiveMode) {
            setProgram(null, player.segment?.title)
            return
        }
        val station = player.station ?: return setProgram(null, null)
        refresh = Single.fromCallable { Optional.ofNullable(ProgramDataProvider.getCurrentProgramSchedule(station)) }
            .subscribeOn(Schedulers.io())
            // a later refresh drops this answer but lets the request finish: interrupted, it would
            // be kept as failed, and the later refresh would show no program until its retry
            .cache()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ schedule ->
                val current = schedule.orElse(null)
                setProgram(current, current?.program?.title ?: station.name)
                refreshAfter(current?.let { untilEnd(station, it) } ?: RETRY)
            }, { e ->
                Log.w(TAG, "current program of ${station.id}", e)
                refreshAfter(RETRY)
            })
    }

    private fun refreshAfter(delay: Duration) {
        refresh = Completable.timer(delay.toMillis().coerceAtLeast(1000L), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { refresh() }
    }

    private fun untilEnd(station: Station, schedule: Schedule): Duration =
        Duration.between(Stations.currentJavaZdt(station).toLocalDateTime(), endJavaLocalDateTime(schedule))

    private fun setProgram(schedule: Schedule?, name: String?) {
        currentLiveProgram = schedule?.program
        programPeriod = schedule?.let { "${clock(it.startTime)} - ${clock(it.endTime)}" }.orEmpty()
        programNameData.value = name
    }

    private fun updateSong() {
        val station = player?.takeIf { it.isLiveMode }?.station
        currentSongData.value = station?.let { PlaylistDatasource.getMostRecentSong(it.id) }
    }

    companion object {
        private const val TAG = "NowPlayingService"
        private val RETRY: Duration = Duration.ofMinutes(1)
        private val CLOCK_IN = DateTimeFormatter.ofPattern("h:mm:ss a", Locale.US)
        private val CLOCK_OUT = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

        private fun clock(time: String?): String =
            time?.let { runCatching { LocalTime.parse(it.trim().uppercase(Locale.US), CLOCK_IN).format(CLOCK_OUT) }.getOrDefault(it) }.orEmpty()

        /**
         * The station the player plays live (or last played live).
         */
        @JvmStatic
        fun identifyLiveStation(): Station? = App.audioService.station

        @JvmStatic
        fun getMostRecentSong(station: Station): Optional<SongInfo> = Optional.ofNullable(getMostRecentSongOrNull(station))

        @JvmStatic
        fun getMostRecentSongOrNull(station: Station): SongInfo? = PlaylistDatasource.getMostRecentSong(station.id)

        /**
         * The program pane shows the song's program instead of the schedule table for stations
         * with now-playing data.
         */
        @JvmStatic
        fun isProgramPanelEnabled(context: Context): Boolean = identifyLiveStation()?.isDisplayLiveStreamContent == true

        /**
         * The schedule table is shown for live stations that have a schedule.
         */
        @JvmStatic
        fun isScheduleViewShowing(): Boolean = identifyLiveStation()?.let { Stations.hasSchedule(it) } == true

        /**
         * Loads the schedule when needed (not on the main thread).
         */
        @JvmStatic
        fun loadCurrentProgram(station: Station): Program? = ProgramDataProvider.getCurrentProgramSchedule(station)?.program

        /**
         * Only what is loaded already; a missing schedule starts loading and gives null.
         */
        @JvmStatic
        fun loadCurrentProgramInBg(station: Station): Program? = ProgramDataProvider.getCurrentProgramScheduleOrLoadInBg(station)?.program
    }
}
