package com.calravel.pma.feature.nowplaying.data.producers.scheduler

import android.util.Log
import com.annimon.stream.Stream
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasourceHelper
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.data.events.SongEvent
import com.calravel.pma.feature.nowplaying.data.producers.NpEventProducer
import com.calravel.pma.feature.nowplaying.logic.searchForImage
import com.calravel.pra.common.EventScheduler
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

/**
 * Produces the songs of a station's now-playing feed (daily playlists, snapshots, NPR composer
 * data): loads the feed, schedules each song at its start and puts it into the station's playlist
 * when it starts. Loads again when the scheduled songs run out, and at least every RELOAD_MAX.
 */
class ScheduledEventProducer(private val station: Station) : NpEventProducer {
    private val loader = DataLoader(station, CACHE_LIFESPAN)
    private val scheduler = EventScheduler()
    private val source = PlaylistDatasource.source(station.id)
    private var loading: Disposable? = null
    private var reload: Disposable? = null
    private var lastSong: SongInfo? = null

    @Volatile
    var isStarted: Boolean = false
        private set

    init {
        scheduler.listenFor(SongEvent::class.java, Schedulers.io()) { event ->
            onSong(event.value)
            Disposable.empty()
        }
    }

    override fun start() {
        if (isStarted) return
        isStarted = true
        load()
    }

    override fun stop() {
        isStarted = false
        loading?.dispose()
        reload?.dispose()
        scheduler.clearEvents()
    }

    /**
     * Loads at once (the views are shown again), unless a load is under way.
     */
    fun punchLoader() {
        if (isStarted && loading?.isDisposed != false) load()
    }

    private fun load() {
        reload?.dispose()
        loading?.dispose()
        loading = loader.load()
            .map { SongEventProcessor.process(SongEventProcessor.removeOld(Stream.of(it))) }
            .subscribe({ events ->
                scheduler.clearEvents()
                events.forEach(scheduler::schedule)
                reloadAfter(reloadDelay(events))
            }, { e ->
                Log.w(TAG, "loading $loader", e)
                reloadAfter(RETRY)
            })
    }

    private fun reloadAfter(delay: Duration) {
        if (!isStarted) return
        reload = Completable.timer(delay.toMillis(), TimeUnit.MILLISECONDS)
            .subscribe { if (isStarted) load() }
    }

    /**
     * Until the last song ends; between RELOAD_MIN and RELOAD_MAX.
     */
    private fun reloadDelay(events: List<SongEvent>): Duration {
        val lastEnd = events.lastOrNull()?.endTime ?: return RETRY
        val untilEnd = if (lastEnd == LocalDateTime.MAX) RELOAD_MAX else Duration.between(LocalDateTime.now(), lastEnd)
        return untilEnd.coerceIn(RELOAD_MIN, RELOAD_MAX)
    }

    /**
     * The no-song marker records the time but leaves the playlist; a song comes with its artwork.
     */
    private fun onSong(song: SongInfo) {
        val changed = song != lastSong
        lastSong = song
        val value = if (song == SongInfo.DUMMY) null else searchForImage(song.copy(), station)
        PlaylistDatasourceHelper.updateSongInfo(station.id, value, changed, source)
    }

    private companion object {
        const val TAG = "ScheduledEventProducer"
        val CACHE_LIFESPAN: Duration = Duration.ofMinutes(30)
        val RETRY: Duration = Duration.ofMinutes(1)
        val RELOAD_MIN: Duration = Duration.ofSeconds(15)
        val RELOAD_MAX: Duration = Duration.ofMinutes(15)
    }
}
