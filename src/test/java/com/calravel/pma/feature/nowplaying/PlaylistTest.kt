/*
 * Checks the shared PlaylistDatasource through PlaylistDatasourceHelper.updateSongInfo, with state
 * kept per station id (here 901). Songs enter newest first, and the same song again replaces the
 * front entry. A null song clears only the current song. The updates stream emits one value per
 * call.
 */
package com.calravel.pma.feature.nowplaying

import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasourceHelper
import com.calravel.pma.feature.nowplaying.data.SongInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistTest {

    @Test
    fun songsEnterNewestFirstAndAGapClearsOnlyTheCurrentSong() {
        val station = 901
        val source = PlaylistDatasource.source(station)
        // Subscribed before any update, so every emitted value is recorded.
        val changes = PlaylistDatasource.updates().test()
        val one = SongInfo(artistName = "A", trackName = "One")
        val two = SongInfo(artistName = "B", trackName = "Two")

        PlaylistDatasourceHelper.updateSongInfo(station, one, true, source)
        PlaylistDatasourceHelper.updateSongInfo(station, two, true, source)
        // The same song again (now with its artwork) replaces the front entry.
        PlaylistDatasourceHelper.updateSongInfo(station, two.copy(thumbnailUrl = "http://localhost/two.jpg"), false, source)

        // Two entries, not three, because the copy of Two with artwork took the front place.
        assertEquals(listOf("Two", "One"), PlaylistDatasource.getPlaylist(station).map { it.trackName })
        val current = PlaylistDatasource.getMostRecentSong(station)!!
        assertEquals("http://localhost/two.jpg", current.thumbnailUrl)
        // The current song and the playlist's front entry are separate instances.
        assertNotSame(PlaylistDatasource.getPlaylist(station).first, current)

        // A null song marks a gap.
        PlaylistDatasourceHelper.updateSongInfo(station, null, true, source)
        assertEquals(2, PlaylistDatasource.getPlaylist(station).size)
        assertNull(PlaylistDatasource.getMostRecentSong(station))
        // The data still counts as up to date after the gap.
        assertTrue(PlaylistDatasourceHelper.isPlaylistSongDataActual(station))
        // One value per updateSongInfo call, equal to the flag passed: true, true, false, true.
        changes.assertValues(true, true, false, true)

        assertTrue(PlaylistDatasource.isValidToShowInPlaylist(one))
        // A song with an artist and a track is shown, while DUMMY and a song with only a
        // programName are not.
        assertFalse(PlaylistDatasource.isValidToShowInPlaylist(SongInfo.DUMMY))
        assertFalse(PlaylistDatasource.isValidToShowInPlaylist(SongInfo(programName = "Morning")))
    }
}
