/*
 * Exercises the player layer under Robolectric against a local MockWebServer. A stub engine built
 * on SbtPlayerBase tests the playlist state machine and the expansion of stream playlists.
 * SbtPlayerLocal tests which engine plays each item. Listener callbacks are recorded as strings in
 * events, so the assertions compare event sequences. Work posted to the main looper runs only
 * while waitUntil idles it. tearDown puts back the global factory for live players, which the
 * experimental panel step may change.
 */
package com.calravel.player

import android.net.Uri
import android.os.Looper
import com.calravel.commons.android.app.Ctx
import com.calravel.player.base.SbtPlayerBase
import com.calravel.player.live.SbtPlayerExoAudioLive
import com.calravel.player.local.SbtPlayerExoAudioOnDemand
import com.calravel.player.local.SbtPlayerExoVideo
import com.calravel.player.local.SbtPlayerLocal
import com.calravel.player.local.SbtPlayerYoutubeIframe
import com.calravel.player.local.YtError
import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType
import com.calravel.pma.feature.player.logic.ChangeLivePlayerUseCase
import com.calravel.pma.feature.player.pres.ExperimentalViewModel
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The player's playlist and state machine, the expansion of stream playlists, and which engine
 * plays an item.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SbtPlayerTest {
    private val server = MockWebServer()
    /**
     * Each callback adds one entry: state and play-when-ready as in READY/true, item: and the
     * index for a transition, or error: and the details.
     */
    private val events = ArrayList<String>()
    private val listener = object : SbtPlayer.Listener {
        override fun onPlayerStateChanged(playbackState: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            events += "$playbackState/$playWhenReady"
        }

        override fun onError(e: SbtPlayerException) {
            events += "error:${e.details}"
        }

        override fun onItemTransition(src: SbtMediaSource, item: SbtMediaItem, itemIndex: Int) {
            events += "item:$itemIndex"
        }
    }

    /** An engine that plays an item as soon as it is handed over and ends when told. */
    private class Engine : SbtPlayerBase() {
        /**
         * Items handed to the engine, in order, so a test can tell how far the playlist has got.
         */
        val played = ArrayList<SbtMediaItem>()
        override val position = 0L
        override val duration = 0L
        override val timeToLive = 0L
        override val bufferDuration = 0L
        override val loadingPercentage = 0

        /**
         * Records the item and reports ready at once, with no media loading.
         */
        override fun onItemPrepared(index: Int, item: SbtMediaItem, shouldPlay: Boolean) {
            played += item
            reportReady()
        }

        fun finish() = reportEnded()
        override fun seekTo(positionMs: Long) {}
        /**
         * Playing or pausing a ready engine reports ready again; in any other state these calls do
         * nothing.
         */
        override fun doPlay() = if (playbackState == SbtPlayer.PlaybackState.READY) reportReady() else Unit
        override fun doPause() = if (playbackState == SbtPlayer.PlaybackState.READY) reportReady() else Unit
        override fun doStop() {}
    }

    @Before
    fun setUp() {
        Ctx.init(RuntimeEnvironment.getApplication())
        server.start()
    }

    @After
    fun tearDown() {
        server.close()
        SbtPlayer.GlobalConfig.sbtPlayerFactoryForLive = SbtPlayer.GlobalConfig.SBT_PLAYER_TWEAKED_FACTORY
    }

    /**
     * Polls the condition, idling the main looper on each pass so posted callbacks run, and fails
     * after 5000 ms with the events so far in the message.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out; events $events" }
            Thread.sleep(5)
        }
    }

    /**
     * Items point at the mock server, so any playlist fetch takes the next queued reply; the type
     * defaults to on-demand.
     */
    private fun item(path: String, type: SbtMediaSource.ContentType = SbtMediaSource.ContentType.ITEM_ON_DEMAND) =
        SbtMediaItem(Uri.parse(server.url(path).toString()), type)

    @Test
    fun playlistPlaysItemByItemUntilEndedAndStops() {
        val engine = Engine().apply { addPlayerListener(listener) }
        val source = SbtMediaSources.of(listOf(item("/preroll.mp3"), item("/live.mp3")))

        engine.isPlayWhenReady = true
        engine.prepare(source)
        waitUntil { engine.isPlaying }
        // Preparing reports PREPARING, then the transition to item 0, then READY once the engine
        // reports ready.
        assertEquals(listOf("PREPARING/true", "item:0", "READY/true"), events)
        assertTrue(engine.hasNext())

        engine.isPlayWhenReady = false
        // Clearing play-when-ready on a ready engine pauses it but leaves it started.
        assertTrue(engine.isPaused && engine.isStarted)

        // the first item ends: the next one of the source is prepared and plays
        engine.isPlayWhenReady = true
        // finish reports the end of the current item; the source still has an item, so index 1 is
        // prepared instead of the player ending.
        engine.finish()
        waitUntil { engine.played.size == 2 && engine.isPlaying }
        assertEquals(1, engine.currentItemIndex)

        // the last one ends the player
        engine.finish()
        // When the last item ends, the state becomes ENDED instead of moving on.
        waitUntil { events.last() == "ENDED/true" }
        assertEquals(SbtPlayer.PlaybackState.ENDED, engine.playbackState)

        engine.stop()
        // stop returns the state to IDLE, and the player no longer counts as started.
        waitUntil { events.last() == "IDLE/true" }
        assertTrue(!engine.isStarted)
    }

    @Test
    fun streamPlaylistsAreExpandedBeforePlaying() {
        // The PLS lists File2 before File1. The resolved list follows the entry numbers instead,
        // and the relative File1 is resolved against the server the playlist came from.
        server.enqueue(MockResponse(body = "[playlist]\nNumberOfEntries=2\nFile2=http://backup.invalid/b.mp3\nFile1=/streams/a.mp3\n"))
        // An M3U with a header, an EXTINF line and a blank line, which leaves one relative entry.
        server.enqueue(MockResponse(body = "#EXTM3U\n#EXTINF:-1,Station\n\nm.aac\n"))
        // A PLS with no entries, which makes the fourth item fail.
        server.enqueue(MockResponse(body = "[playlist]\nNumberOfEntries=0\n"))
        val engine = Engine().apply { addPlayerListener(listener) }
        val pls = item("/listen.pls")
        // The onPrepare hook supplies the URI that is fetched; the placeholder URI is never
        // requested.
        val viaHook = SbtMediaItem(Uri.parse("http://placeholder.invalid/x"), onPrepare = { Uri.parse(server.url("/sub/listen.m3u?t=1").toString()) })
        val hls = item("/live.m3u8")

        engine.prepare(SbtMediaSources.of(listOf(pls, viaHook, hls, item("/empty.pls"))))
        waitUntil { engine.played.size == 1 }
        assertEquals(listOf(server.url("/streams/a.mp3").toString(), "http://backup.invalid/b.mp3"), pls.resolvedUris!!.map { it.toString() })

        // the hook's URI, not the original one, is the playlist that is read
        engine.next()
        waitUntil { engine.played.size == 2 }
        // m.aac is resolved against the directory of the hook's URI, and the hook's query string
        // does not carry over.
        assertEquals(listOf(server.url("/sub/m.aac").toString()), viaHook.resolvedUris!!.map { it.toString() })

        // HLS is played as it is
        engine.next()
        waitUntil { engine.played.size == 3 }
        // The m3u8 item is not downloaded, so its resolved URI stays the original one.
        assertEquals(hls.originalUri, hls.resolvedUri)

        // a playlist without streams fails the item
        engine.next()
        waitUntil { events.last() == "IDLE/false" }
        // The error entry comes just before the final IDLE/false and names the URL of the empty
        // playlist.
        assertEquals("error:java.io.IOException: No streams in playlist ${server.url("/empty.pls")}", events[events.size - 2])
        // Three fetches in all: the PLS, the hook's M3U and the empty PLS. The HLS item caused
        // none.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun localPlayerChoosesTheEngineByItemAndRecoversWithTheNextItem() {
        // SbtPlayerLocal picks an engine for each item and exposes the current one as player.
        val local = SbtPlayerLocal(RuntimeEnvironment.getApplication()).apply { addPlayerListener(listener) }
        fun play(vararg items: SbtMediaItem): SbtPlayer {
            events.clear()
            // Each item gets its own URI as its only resolved URI before it is prepared.
            items.forEach { it.resolvedUris = arrayOf(it.originalUri) }
            local.prepare(SbtMediaSources.of(items.toList()))
            // Returns once the first item transition is reported, so player refers to the engine
            // chosen for that item.
            waitUntil { events.any { it.startsWith("item:") } }
            return local.player
        }

        // The content type decides the engine: on-demand audio, live audio and video each get a
        // different one.
        assertTrue(play(item("/a.mp3")) is SbtPlayerExoAudioOnDemand)
        assertTrue(play(item("/live.mp3", SbtMediaSource.ContentType.ITEM_LIVE)) is SbtPlayerExoAudioLive)
        assertTrue(play(item("/v.mp4", SbtMediaSource.ContentType.ITEM_VIDEO)) is SbtPlayerExoVideo)

        // the experimental panel's choice applies to the live streams started from then on
        val storage = LivePlayerFactoryTypeStorage()
        // Choosing EXO in the experimental panel is stored as the current live player type, and
        // from then on a live item plays on the on-demand audio engine rather than the live one.
        ExperimentalViewModel(ChangeLivePlayerUseCase(storage)).selectPlayer(LivePlayerFactoryType.EXO)
        assertEquals(LivePlayerFactoryType.EXO, storage.currentlyUsed)
        assertTrue(play(item("/live.mp3", SbtMediaSource.ContentType.ITEM_LIVE)) is SbtPlayerExoAudioOnDemand)

        // a failing item hands over to the next one; when none is left the error is reported
        val youtube = { id: String -> SbtMediaItem(Uri.parse("https://youtu.be/$id"), SbtMediaSource.ContentType.ITEM_VIDEO) }
        // Video items with these URIs are played by SbtPlayerYoutubeIframe.
        assertTrue(play(youtube("aaaaaaaaaaa"), youtube("bbbbbbbbbbb")) is SbtPlayerYoutubeIframe)
        waitUntil { events.any { it.startsWith("error:") } }
        // The first video fails and the player moves on to index 1. The second fails too, and only
        // that last failure is reported, once, as not playable in an embedded player.
        assertEquals(1, local.currentItemIndex)
        assertEquals(listOf("error:${YtError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER}"), events.filter { it.startsWith("error") })
        local.stop()
    }
}
