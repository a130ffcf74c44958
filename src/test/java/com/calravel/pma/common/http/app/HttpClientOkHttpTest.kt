/*
 * Tests HttpClientOkHttp against a local MockWebServer. fetch sends the method, headers, body and
 * configured user agent, and returns any status with its body as text. getString returns only
 * successful bodies and throws IOException otherwise. The client's calls are suspending, so each
 * one is wrapped in runBlocking. The last test compares the two Basic header builders, which
 * differ in the charset used to encode the credentials.
 */
package com.calravel.pma.common.http.app

import com.calravel.pma.common.http.api.HttpMethod
import com.calravel.pma.common.http.api.HttpRequest
import com.calravel.pma.common.http.api.basic
import com.calravel.pma.common.http.api.basicUtf8
import com.calravel.pma.common.http.api.getString
import java.io.IOException
import java.util.Base64
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test

class HttpClientOkHttpTest {

    private val server = MockWebServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.close()

    @Test
    fun requestCarriesMethodHeadersBodyAndUserAgentAndAnyStatusComesBack() = runBlocking {
        // Two replies, queued in the order the two fetches are made.
        server.enqueue(MockResponse.Builder().code(400).body("<errors>bad login</errors>").build())
        server.enqueue(MockResponse.Builder().code(204).build())
        val client = HttpClientOkHttp(userAgent = "Station/1.0 (ModelX; Android 14)")

        val response = client.fetch(
            HttpRequest(
                url = server.url("/api/v3/user.xml").toString(),
                method = HttpMethod.PATCH,
                headers = mapOf("X-RBM-API-KEY" to "key", "Content-Type" to "application/xml"),
                body = "<user/>",
            )
        )
        assertEquals(400, response.code)
        // A 400 comes back with its body instead of being thrown.
        assertEquals("<errors>bad login</errors>", response.body)
        val recorded = server.takeRequest()
        assertEquals("PATCH", recorded.method)
        assertEquals("key", recorded.headers["X-RBM-API-KEY"])
        // The Content-Type given as a plain header arrives with a UTF-8 charset added.
        assertEquals("application/xml; charset=utf-8", recorded.headers["Content-Type"])
        assertEquals("Station/1.0 (ModelX; Android 14)", recorded.headers["User-Agent"])
        assertEquals("<user/>", recorded.body?.utf8())

        // DELETE goes without a body; an empty answer is an empty string
        val deleted = client.fetch(HttpRequest(url = server.url("/u").toString(), method = HttpMethod.DELETE))
        assertEquals(204, deleted.code)
        // A 204 without a body gives an empty string, not null.
        assertEquals("", deleted.body)
        assertEquals("DELETE", server.takeRequest().method)
    }

    @Test
    fun getStringReturnsOnlySuccessfulBodiesAndNetworkFailuresThrow() {
        server.enqueue(MockResponse.Builder().body("<VAST/>").build())
        server.enqueue(MockResponse.Builder().code(500).body("down").build())
        val client = HttpClientOkHttp()
        val url = server.url("/vast").toString()

        assertEquals("<VAST/>", runBlocking { client.getString(url) })
        assertEquals("GET", server.takeRequest().method)
        // A 500 makes getString throw, with the status and the URL in the message.
        val error = assertThrows(IOException::class.java) { runBlocking { client.getString(url) } }
        assertEquals("HTTP 500 for $url", error.message)

        // Once the server is closed, the connection fails and fetch throws IOException as well.
        server.close()
        assertThrows(IOException::class.java) { runBlocking { client.fetch(HttpRequest(url = url)) } }
    }

    @Test
    fun basicEncodesIso88591AndBasicUtf8EncodesUtf8() {
        // Builds the expected header in the standard way: Base64 of the user, a colon and the
        // password, encoded in the given charset.
        fun expected(credentials: String, charset: java.nio.charset.Charset) =
            "Basic " + Base64.getEncoder().encodeToString(credentials.toByteArray(charset))

        assertEquals("Basic dXNlcjpwYXNz", basic("user", "pass"))
        // The o-umlaut is one byte in ISO-8859-1 but two in UTF-8, so the two builders give
        // different headers for the same name.
        assertEquals(expected("J\u00f6rg:p", Charsets.ISO_8859_1), basic("J\u00f6rg", "p"))
        assertEquals(expected("J\u00f6rg:p", Charsets.UTF_8), basicUtf8("J\u00f6rg", "p"))
    }
}
