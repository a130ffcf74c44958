/*
 * Runs Httpx under Robolectric against a local MockWebServer. It covers a request builder that
 * sends method, body, headers and Basic credentials and returns any status, getString helpers that
 * throw or return null when the reply is not a success, and an installed authenticator that
 * answers 401 challenges. Each test queues its replies in the order its requests are made. stop
 * resets the shared client to a fresh builder, so an authenticator installed by one test does not
 * carry into the next.
 */
package com.calravel.commons.connection.http

import java.io.IOException
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HttpxTest {
    private val server = MockWebServer()

    @Before
    fun start() = server.start()

    @After
    fun stop() {
        Httpx.modifyClient { OkHttpClient.Builder() }
        server.close()
    }

    /**
     * Queues one scripted reply; the server hands the replies out one per request, in the order
     * they were queued.
     */
    private fun reply(code: Int, body: String = "", header: Pair<String, String>? = null) = server.enqueue(
        MockResponse.Builder().code(code).body(body).apply { header?.let { addHeader(it.first, it.second) } }.build()
    )

    @Test
    fun requestSendsItsBodyHeadersAndCredentialsAndReturnsAnyStatus() {
        reply(400, "<errors/>")

        // A 400 still comes back as a response rather than as an exception, unlike getString
        // below.
        val response = Httpx.request(server.url("/user.xml").toString())
            .post(Httpx.MEDIA_TYPE_XML, "<user/>")
            .authBasic("ann", "secret")
            .headers(mapOf("Accept" to "application/xml"))
            .execute()

        assertEquals(400, response.code)
        assertEquals("<errors/>", response.body.string())
        val recorded = server.takeRequest()
        assertEquals("POST", recorded.method)
        assertEquals("<user/>", recorded.body!!.utf8())
        assertEquals("application/xml; charset=utf-8", recorded.headers["Content-Type"])
        assertEquals("application/xml", recorded.headers["Accept"])
        // The header is the Basic scheme's Base64 of the user and the password joined by a colon.
        assertEquals("Basic YW5uOnNlY3JldA==", recorded.headers["Authorization"])
    }

    @Test
    fun getStringGivesTheBodyOfASuccessAndFailsOtherwise() {
        reply(200, "schedule")
        reply(404)
        reply(500)

        assertEquals("schedule", Httpx.getString(server.url("/a").toString()))
        try {
            Httpx.getString(server.url("/b").toString())
            fail("404 must throw")
        } catch (e: IOException) {
            assertEquals(true, e.message!!.contains("404"))
        }
        // The 500 gives null rather than an exception, and after the server is closed the
        // connection failure also gives null.
        assertNull(Httpx.getStringQuietly(server.url("/c").toString()))
        server.close()
        assertNull(Httpx.getStringQuietly(server.url("/d").toString()))
    }

    @Test
    fun installedCredentialsAnswerAChallengeToARequestWithoutItsOwnOnce() {
        val challenge = "WWW-Authenticate" to "Basic realm=\"rbm\""
        reply(401, header = challenge)
        reply(200, "bookmarks")
        // These three challenges serve the last two requests. The request with its own credentials
        // takes one, and the request without credentials takes two: its first try and one retry
        // with the installed credentials.
        repeat(3) { reply(401, header = challenge) }

        Httpx.installBasicAuthenticator("ann", "secret")

        assertEquals("bookmarks", Httpx.getString(server.url("/bookmarks").toString()))
        // The first attempt goes out without credentials; the installed credentials are added only
        // on the retry that follows the challenge.
        assertNull(server.takeRequest().headers["Authorization"])
        assertEquals("Basic YW5uOnNlY3JldA==", server.takeRequest().headers["Authorization"])
        // a request's own credentials, refused, are not replaced; the installed ones are tried once
        assertEquals(401, Httpx.request(server.url("/user.xml").toString()).authBasic("bob", "wrong").execute().code)
        assertEquals(401, Httpx.request(server.url("/user.xml").toString()).execute().code)
        // Five requests in all: two for the first fetch, one for the request with its own
        // credentials and two for the last one. So no 401 is retried more than once.
        assertEquals(5, server.requestCount)
    }
}
