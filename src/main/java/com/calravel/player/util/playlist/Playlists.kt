package com.calravel.player.util.playlist

import com.calravel.commons.connection.http.Httpx
import com.calravel.player.util.MediaType
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.net.URL

/**
 * Expands a media URL into the streams to play: an M3U or PLS playlist is downloaded and its
 * entries (relative ones resolved against the playlist's address) become the tracks; any other
 * URL, HLS (m3u8) included, is itself the only track.
 */
object Playlists {
    private val PLS_ENTRY = Regex("""^File(\d+)=(.+)$""", RegexOption.IGNORE_CASE)

    @JvmStatic
    fun tracks(url: String): Single<Tracklist> = Single.fromCallable {
        when (MediaType.inferFromUrl(url)) {
            MediaType.M3U -> parse(url, m3uEntries(download(url)))
            MediaType.PLS -> parse(url, plsEntries(download(url)))
            else -> Tracklist(listOf(Tracklist.Track(URL(url))))
        }
    }

    internal fun m3uEntries(text: String): List<String> =
        text.lineSequence().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.toList()

    internal fun plsEntries(text: String): List<String> =
        text.lineSequence()
            .mapNotNull { PLS_ENTRY.find(it.trim()) }
            .sortedBy { it.groupValues[1].toInt() }
            .map { it.groupValues[2].trim() }
            .toList()

    private fun parse(playlistUrl: String, entries: List<String>): Tracklist {
        val base = URL(playlistUrl)
        val tracks = entries.map { Tracklist.Track(URL(base, it)) }
        if (tracks.isEmpty()) throw IOException("No streams in playlist $playlistUrl")
        return Tracklist(tracks)
    }

    private fun download(url: String): String = Httpx.getString(url)
}
