package com.calravel.pma.feature.player.data

import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasourceHelper
import com.calravel.pma.feature.nowplaying.data.SongInfo

/**
 * Now-playing songs from a live stream's ICY metadata.
 */
object IcyMetadataHelper {
    private const val STREAM_TITLE = "StreamTitle"
    private const val SEPARATOR = " - "

    /**
     * A "StreamTitle" of "Artist - Title" (or a bare title) becomes the station's most recent
     * song, unless it is the song already there. Other keys and blank titles are ignored.
     */
    @JvmStatic
    fun searchSongInfo(key: String, value: String?, stationId: Int) {
        if (!key.equals(STREAM_TITLE, ignoreCase = true)) return
        val title = value?.trim().orEmpty()
        if (title.isEmpty()) return
        val song = SongInfo(
            artistName = title.substringBefore(SEPARATOR, "").trim(),
            trackName = title.substringAfter(SEPARATOR).trim(),
        )
        val source = PlaylistDatasource.source(stationId)
        val recent = PlaylistDatasourceHelper.getMostRecentSong(source)
        if (recent?.artistName == song.artistName && recent.trackName == song.trackName) return
        PlaylistDatasourceHelper.updateSongInfo(stationId, song, true, source)
    }
}
