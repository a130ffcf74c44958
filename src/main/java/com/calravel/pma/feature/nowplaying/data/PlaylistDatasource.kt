package com.calravel.pma.feature.nowplaying.data

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Deque

/**
 * The stations' playlists (most recent song first), and a broadcast of every update to them.
 */
object PlaylistDatasource {
    private val updates = PublishSubject.create<Boolean>()

    /**
     * The playlist key of a station.
     */
    @JvmStatic
    fun source(stationId: Int): String = "station:$stationId"

    @JvmStatic
    fun getPlaylist(stationId: Int): Deque<SongInfo> = PlaylistDatasourceHelper.getPlaylist(source(stationId))

    /**
     * A copy of the station's current song; null when none or when nothing is playing now.
     */
    @JvmStatic
    fun getMostRecentSong(stationId: Int): SongInfo? = PlaylistDatasourceHelper.getMostRecentSong(source(stationId))

    /**
     * A song to list: present, not the no-song marker, with a track or artist name.
     */
    @JvmStatic
    fun isValidToShowInPlaylist(song: SongInfo?): Boolean =
        song != null && song != SongInfo.DUMMY && (song.trackName.isNotBlank() || song.artistName.isNotBlank())

    /**
     * Tells the listeners that a playlist was updated; true when its song changed.
     */
    @JvmStatic
    fun sendBroadcast(songChanged: Boolean) {
        updates.onNext(songChanged)
    }

    @JvmStatic
    fun updates(): Observable<Boolean> = updates
}
