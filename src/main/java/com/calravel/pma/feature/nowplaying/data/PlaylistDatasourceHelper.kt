/*
 * Keeps in-memory song history deques per source, plus the time and song of each source's last
 * update. updateSongInfo pushes a new song to the front, or replaces the front entry when the song
 * is unchanged. It then records the update time, broadcasts, and refreshes the notification.
 * Readers get a copy of the latest song, or learn whether the last update is under 15 minutes old.
 */
package com.calravel.pma.feature.nowplaying.data

import com.annimon.stream.Optional
import com.calravel.rbm.impl.TimeUtils
import java.util.Deque
import java.util.LinkedList
import org.threeten.bp.Instant

object PlaylistDatasourceHelper {

  private val PLAYLIST_SONG_DATA_ACTUAL_TIME = TimeUtils.minutes(15)

  @JvmField
  val sPlaylists: MutableMap<String, Deque<SongInfo>> = LinkedHashMap()
  @JvmField
  val sPlaylistLastUpdate: MutableMap<String, Pair<Instant, SongInfo?>> = LinkedHashMap()

  @JvmStatic
  fun getMostRecentSong(source: String): SongInfo? {
    val data = sPlaylistLastUpdate[source]
    if (data != null && data.second != null) {
      // A copy is returned so callers cannot alter the stored song.
      return data.second!!.copy()
    }
    return null
  }

  fun getPlaylistLastUpdate(stationId: Int): Optional<Pair<Instant, SongInfo?>> {
    return Optional.ofNullable(sPlaylistLastUpdate[PlaylistDatasource.source(stationId)])
  }

  fun isPlaylistSongDataActual(stationId: Int): Boolean {
    // An update 10 minutes ago yields true, one 20 minutes ago yields false, and a station with no
    // update yields false.
    return getPlaylistLastUpdate(stationId).map(Pair<Instant, SongInfo?>::first)
      .mapToBoolean { time: Instant -> time.plusMillis(PLAYLIST_SONG_DATA_ACTUAL_TIME).isAfter(Instant.now()) }
      .orElse(false)
  }

  @JvmStatic
  fun getPlaylist(source: String): Deque<SongInfo> {
    val result = sPlaylists[source]
    return result ?: createPlaylist(source)
  }

  private fun createPlaylist(source: String): Deque<SongInfo> {
    val result: Deque<SongInfo> = LinkedList()
    sPlaylists[source] = result
    return result
  }

  @JvmStatic
  fun updateSongInfo(
    stationId: Int,
    song: SongInfo?,
    songChanged: Boolean,
    source: String
  ) {
    if (song != null) {
      if (songChanged) {
        getPlaylist(source).addFirst(song)
      } else {
        // On an empty deque pollFirst returns null, so the first unchanged update simply adds the
        // song.
        getPlaylist(source).pollFirst()
        getPlaylist(source).addFirst(song)
      }
    }
    // This is recorded even for a null song, after which getMostRecentSong returns null for this
    // source.
    sPlaylistLastUpdate[source] = Pair(Instant.now(), song)
    PlaylistDatasource.sendBroadcast(songChanged)
    updateNotification(stationId, song)
  }
}
