/*
 * Tests VastPrerollLoader.processIfValid against a MockWebServer that answers each request with
 * the next queued response. A VAST underwriting whose vastApiUrl points at that server becomes one
 * preroll per ad in the answer, up to the limit passed last. A wrapper with no inline ad, an HTTP
 * 500 or broken XML give an empty list. An Audio underwriting gives null without making any
 * request.
 */
package com.calravel.pma.feature.vastpreroll

import com.calravel.pma.common.http.app.HttpClientOkHttp
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.core.vast.testdata.Snapshots
import com.calravel.pma.core.vast.testdata.text
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A VAST preroll underwriting resolved into the audio prerolls to play before a live stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VastPrerollLoaderTest {
    /**
     * Started at construction so vastApiUrl can be built from server.url(). Closed after each
     * test.
     */
    private val server = MockWebServer().apply { start() }
    private val loader = VastPrerollLoader(HttpClientOkHttp())
    private val station = Station().apply { id = 1; name = "Valley Public Radio" }

    @After
    fun stop() = server.close()

    private fun vastUnderwriting() = Underwriting().apply {
        prerollType = Underwriting.PrerollType.VAST
        vastApiUrl = server.url("/vast.xml").toString()
        allowSkip = true
        // Two visual ad sizes. The test expects each preroll to keep only the sizes that match a
        // companion of its ad, so the second ad keeps 300x250 and drops 728x90.
        visualAds = listOf(
            VisualAd().apply { width = 300; height = 250; style = "FullMedium" },
            VisualAd().apply { width = 728; height = 90 },
        )
    }

    @Test
    fun adsBecomePrerollsInSequenceWithTheirAudioTrackingAndMatchingCompanions() = runBlocking {
        server.enqueue(MockResponse(body = Snapshots.Vast4_two_ads_valid_data.text()))
        // The last argument caps the number of prerolls. The snapshot holds two ads, so with 5
        // both come back, in the order they appear.
        val prerolls = loader.processIfValid(vastUnderwriting(), station, 5)!!

        assertEquals(listOf("VAST AdId: 8201", "VAST AdId: 8202"), prerolls.map { it.underwritingId })
        val (first, second) = prerolls
        assertEquals("https://ads.example/media/8201.mp3", first.prerollUrl)
        // AAC is preferred, the lowest bitrate of it
        assertEquals("https://ads.example/media/8202-96.aac", second.prerollUrl)
        assertEquals(listOf(30, 15), prerolls.map { it.displayDuration })
        assertTrue(prerolls.all { it.hasAudioPreroll() && it.allowSkip && it.extras.stationId == 1 })
        assertEquals("https://ads.example/track?ad=8201&event=start", first.vastStartTrackingUrl)
        assertEquals("https://ads.example/track?ad=8202&event=complete", second.vastCompleteTrackingUrl)
        // a visual ad is kept where a companion of its size exists
        assertEquals(listOf(300 to 250, 728 to 90), first.visualAds.map { it.width to it.height })
        assertEquals(listOf(300 to 250), second.visualAds.map { it.width to it.height })
        assertTrue(second.visualAds[0].rawHtml!!.contains("""<a title="" target="_blank" href="https://sponsor.example/8202">"""))
        assertEquals("https://ads.example/click?ad=8202", second.visualAds[0].clickTrackingUrl)
    }

    @Test
    fun limitsFailuresAndNonVastUnderwritings() = runBlocking {
        server.enqueue(MockResponse(body = Snapshots.Vast4_two_ads_valid_data.text()))
        // The same two-ad answer with a limit of 1 yields only the first ad's preroll.
        assertEquals(listOf("VAST AdId: 8201"), loader.processIfValid(vastUnderwriting(), station, 1)!!.map { it.underwritingId })

        // a wrapper without an inline ad, a failed load and broken XML give no prerolls
        server.enqueue(MockResponse(body = Snapshots.Vast3_20241031_fake.text()))
        server.enqueue(MockResponse(code = 500))
        server.enqueue(MockResponse(body = "<VAST><Ad>"))
        // Each call takes the next queued response: wrapper, then 500, then broken XML. Every one
        // yields an empty list, not null.
        repeat(3) { assertEquals(emptyList<Underwriting>(), loader.processIfValid(vastUnderwriting(), station, 5)) }

        val audio = Underwriting().apply { prerollType = Underwriting.PrerollType.Audio; prerollUrl = "https://ads.example/a.mp3" }
        assertNull(loader.processIfValid(audio, station, 5))
        // Four requests in total: the two-ad answer and the three failures. The Audio underwriting
        // made none.
        assertEquals(4, server.requestCount)
    }
}
