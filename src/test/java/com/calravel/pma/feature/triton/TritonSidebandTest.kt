package com.calravel.pma.feature.triton

import com.calravel.pma.feature.triton.data.ProvisioningResponseImpl
import com.calravel.pma.feature.triton.data.sse.Buffer
import com.calravel.pma.feature.triton.data.sse.Line
import com.calravel.stubs.triton.TritonReplacementServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Triton provisioning of an unknown mount, and the side-band's server-sent event buffer (the
 * side-band from Play is LiveAudioJobsTest's).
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
    fun aMountTheServiceDoesNotKnowIsNotProvisioned() {
        // It answers status 404 inside the document.
        assertNull(provision("NOSUCH"))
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
