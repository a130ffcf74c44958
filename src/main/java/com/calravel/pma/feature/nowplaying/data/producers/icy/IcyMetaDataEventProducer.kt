/*
 * Passes ICY stream metadata for one station to IcyMetadataHelper and clears that station's cached
 * playlist once playback has stayed stopped longer than NpService.threshold. It registers as both
 * player callback and ICY listener on construction, so events arrive right away. Resuming playback
 * cancels any pending clear and clears stale data at once, while ending or paused playback
 * schedules a delayed clear; clearTimer links these two paths.
 */
package com.calravel.pma.feature.nowplaying.data.producers.icy

import com.calravel.App
import com.calravel.player.SbtPlayer
import com.calravel.player.stream.icy.IcyMetadata
import com.calravel.player.stream.icy.OnIcyMetadataListener
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.nowplaying.data.NpService
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasourceHelper
import com.calravel.pma.feature.nowplaying.data.producers.NpEventProducer
import com.calravel.pma.feature.player.Player
import com.calravel.pma.feature.player.data.IcyMetadataHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.threeten.bp.Instant

class IcyMetaDataEventProducer(private val station: Station) : NpEventProducer,
    OnIcyMetadataListener,
    Player.Callback {

    private val audioService: Player = App.audioService

    private var clearTimer: Disposable? = null

    init {
        audioService.addCallback(this)
        audioService.addIcyMetadataListener(this)
    }

    override fun onMetadata(metadata: IcyMetadata) {
        // Each metadata entry is checked separately, tagged with this station's id.
        for ((key, value) in metadata.data) {
            IcyMetadataHelper.searchSongInfo(key, value, station.id)
        }
    }

    override fun onPlayerStateChanged(
        state: SbtPlayer.PlaybackState,
        playWhenReady: Boolean
    ) {
        val stationId = station.id
        val threshold = NpService.threshold.toMillis()
        // READY with playWhenReady means playback is resuming, so the delayed clear is no longer
        // wanted.
        if (state == SbtPlayer.PlaybackState.READY && playWhenReady) {
            clearTimer?.dispose()
            val firstLastUpdate = PlaylistDatasourceHelper.getPlaylistLastUpdate(stationId)
                .map { it.first }
            val lastPlayed = firstLastUpdate
                .filter { it.plusMillis(threshold).isBefore(Instant.now()) }
            if (lastPlayed.isPresent) {
                PlaylistDatasource.getPlaylist(stationId).clear()
            }
        } else if (state == SbtPlayer.PlaybackState.ENDED || state == SbtPlayer.PlaybackState.READY) {
            // Drop the station's playlist once the threshold has passed
            Completable.timer(threshold, TimeUnit.MILLISECONDS)
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // Dropping the earlier timer leaves at most one pending clear.
                        clearTimer?.dispose()
                        clearTimer = d
                    }

                    override fun onComplete() {
                        PlaylistDatasource.getPlaylist(stationId).clear()
                    }

                    override fun onError(e: Throwable) {}
                })
        }
    }

    override fun onSwitchToLive(station: Station?) {
        // On a switch to another station the listener is only removed, and nothing in this class
        // adds it back.
        if (this.station == station) {
            audioService.removeIcyMetadataListener(this)
            audioService.addIcyMetadataListener(this)
        } else {
            audioService.removeIcyMetadataListener(this)
        }
    }
}
