/*
 * Checks now-playing parsing. A station with a daily JSON mapping is fetched from
 * RbmReplacementServer, and its feed is downloaded and mapped by ListJsonMapper into songs. Those
 * songs' ISO-8601 times must form a gapless run covering the present. Other tests cover how
 * TimeParsers handles offsets and missing or earlier ends. They also cover single-song snapshots
 * through SnapshotJsonMapper's path expressions and NprComposerDataParser.
 */
package com.calravel.pma.feature.nowplaying

import com.calravel.pma.common.rbm.entity.Codec
import com.calravel.pma.common.rbm.entity.NpDataFormat
import com.calravel.pma.element.liveschedulemapper.data.ListJsonMapper
import com.calravel.pma.element.liveschedulemapper.data.MetadataMapParser
import com.calravel.pma.element.liveschedulemapper.data.SnapshotJsonMapper
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.TimeParsers
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.npr.NprComposerDataParser
import com.calravel.rbm.RbmApi
import com.calravel.rbm.impl.RbmApiImpl
import com.calravel.stubs.rbm.RbmReplacementServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime

/**
 * A station's now-playing feed mapped to songs and their times, and the snapshot parsers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NowPlayingFeedTest {
    /**
     * The server is started at construction, one per test instance, and closed by stop().
     */
    private val server = RbmReplacementServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun dailyFeedMapsToContiguousSongs() {
        // RbmApi.config is global, so this points every later RbmApi call at this test's server.
        RbmApi.config.baseUrl = server.baseUrl
        // Station group 1 is requested with the MP3 codec, and station 2 is taken from it.
        val station = RbmApiImpl().getStationGroup(1, Codec.MP3).first { it.id == 2 }
        assertEquals(NpDataFormat.MAPPING_DAILY_JSON, station.displayLiveStreamFormat)
        // A plain OkHttp call fetches the station's live-stream URL and reads the body as text.
        val feed = OkHttpClient().newCall(Request.Builder().url(station.displayLiveStreamUrl).build()).execute().body.string()

        // The station's mapping string becomes the field map; the mapper is then invoked on the
        // feed parsed as an object or an array.
        val mapper = ListJsonMapper(MetadataMapParser.parse(station.displayLiveStreamMapping))
        val songs = mapper(ListJsonMapper.parseObjectOrArray(feed).getOrThrow()).toList()
        assertEquals("Cello Suite No. 1 in G Major: Prelude" to "Yo-Yo Ma", songs[0].trackName to songs[0].artistName)
        assertEquals("Herbert von Karajan", songs[1].conductor)
        // A field whose path is missing in an item maps to "".
        assertEquals("", songs[2].composerName)

        // A station offset of 0 hours.
        val parser = TimeParsers.iso8601(0)
        val intervals = songs.map { parser.parseTimeInterval(it.playDate, it.startTime, it.endTime) }
        // Each song ends exactly where the next one starts, so there are no gaps or overlaps.
        assertTrue(intervals.zipWithNext().all { (a, b) -> a.end == b.start })
        val now = LocalDateTime.now()
        // One interval contains the current time, start inclusive and end exclusive, so the
        // server's feed is expected to be built around now.
        assertTrue(intervals.any { !it.start.isAfter(now) && it.end.isAfter(now) })
    }

    @Test
    fun timesWithoutOffsetUseTheStationOffsetAndMissingEndsAreMarked() {
        // The empty end string yields LocalDateTime.MIN as the end.
        val utc = TimeParsers.iso8601(0).parseTimeInterval("2024-05-01", "10:00", "")
        val minus7 = TimeParsers.iso8601(-7).parseTimeInterval("2024-05-01", "03:00", "02:00")
        // 03:00 at offset -7 plus 7 hours is 10:00, the same instant as 10:00 at offset 0, so both
        // starts are normalised to one zone.
        assertEquals(utc.start, minus7.start)
        assertEquals(LocalDateTime.MIN, utc.end)
        // An end before the start runs past midnight.
        assertEquals(minus7.start.plusHours(23), minus7.end)
    }

    @Test
    fun snapshotsGiveOneSong() {
        // Inside a Kotlin raw string, ${'$'} writes a literal dollar sign. The mapping therefore
        // holds ${...} paths: the song title, all artists joined with ' & ', and a fixed prefix
        // before the show.
        val mapping = MetadataMapParser.parse("""{"trackName":"${'$'}{now.song.title}","artistName":"${'$'}{now.song.artists[*;join(separator=' & ')]}","programName":"On air: ${'$'}{now.show}"}""")
        // Mapping one snapshot object gives exactly one song; single() throws otherwise.
        val song = SnapshotJsonMapper(mapping)(JSONObject("""{"now":{"show":"Evening Jazz","song":{"title":"So What","artists":["Miles Davis","John Coltrane"]}}}""")).toList().single()
        assertEquals(listOf("So What", "Miles Davis & John Coltrane", "On air: Evening Jazz"), listOf(song.trackName, song.artistName, song.programName))

        // NPR composer data: the song may sit under onNow; the thumbnail falls back to artworkUrl100.
        val npr = NprComposerDataParser()("""{"onNow":{"song":{"trackName":" Prelude ","composerName":"Bach","imgURL":" ","artworkUrl100":"http://img/100.jpg","buy":{"itunes":"http://buy"}}}}""").toList().single()
        // Names come out trimmed, the blank imgURL gives way to artworkUrl100, and the buy link is
        // taken from buy.itunes.
        assertEquals(listOf("Prelude", "Bach", "http://img/100.jpg", "http://buy"), listOf(npr.trackName, npr.composerName, npr.thumbnailUrl, npr.itunesUrl))
        // JSON without a song under the expected keys yields no songs rather than an error.
        assertEquals(0L, NprComposerDataParser()("""{"other":{}}""").count())
    }
}
