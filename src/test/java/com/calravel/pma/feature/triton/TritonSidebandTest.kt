package com.calravel.pma.feature.triton

import com.calravel.pma.feature.triton.data.ProvisioningResponseImpl
import com.calravel.pma.feature.triton.data.sse.Buffer
import com.calravel.pma.feature.triton.data.sse.Line
import com.calravel.pma.feature.triton.data.sse.RxSse
import com.calravel.stubs.triton.TritonReplacementServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Triton provisioning and side-band metadata (server-sent events) against the Triton replacement.
 */
class TritonSidebandTest {
    private val server = TritonReplacementServer().start()
    private val http = OkHttpClient()

    @After
    fun stop() = server.close()

    private fun provision(mount: String) =
        http.newCall(Request.Builder().url("${server.baseUrl}/api/livestream?mount=$mount&version=1.9&transports=http").build())
            .execute().body.use { ProvisioningResponseImpl.parse(it.byteStream()) }

    @Test
    fun provisioningNamesTheServerAndSidebandSuffixes() {
        val pr = provision("KCALFM")!!
        assertEquals("KCALFM", pr.mount)
        assertEquals("http", pr.serverProtocol)
        assertEquals(server.baseUrl, "http://${pr.serverIp}:${pr.serverPort}")
        assertEquals("_SC" to "_SBM", pr.streamSuffix to pr.metadataSuffix)
        // A mount the service does not know answers status 404 inside the document.
        assertNull(provision("NOSUCH"))
    }

    @Test
    fun sidebandEventsArriveWhole() {
        val pr = provision("KCALFM")!!
        val url = "${pr.serverProtocol}://${pr.serverIp}:${pr.serverPort}/${pr.mount}${pr.metadataSuffix}?sbmid=abc&banners=320x50,300x250"
        val events = RxSse(http).connectTo(url).take(2).toList().blockingGet()
        assertEquals(listOf("abc-0", "abc-1"), events.map { it.lastEventId })
        assertTrue(events[0].data.contains("track_start"))
        // The 728x90 ad is not among the banner formats asked, so the second event is the 300x250 ad.
        assertTrue(events[1].data.contains("\"ad_id\":\"701\""))
        assertEquals("cue", events[1].eventType)
    }

    @Test
    fun bufferJoinsDataLinesUntilABlankLine() {
        val buffer = Buffer()
        listOf("id: 7", ": a comment", "data: first", "data:second").forEach { buffer.put(Line.from(it)) }
        assertFalse(buffer.isMessageComplete)
        buffer.put(Line.from(""))
        val message = buffer.buildMessage()
        assertEquals("first\nsecond", message.data)
        assertEquals("7", message.lastEventId)
        // The next message starts with new data but keeps the last id.
        buffer.put(Line.from("data: third")).put(Line.BLANK)
        assertEquals("third" to "7", buffer.buildMessage().let { it.data to it.lastEventId })
    }
}
