package com.calravel.stubs.itunes

import com.calravel.stubs.rbm.RbmReplacementServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Locale
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okio.Buffer

/**
 * Replacement for the iTunes Search API that the now-playing artwork lookup asks, which cannot be
 * reached here. A mockwebserver3 dispatcher over stubs/itunes-data/tracks.json:
 *
 * - GET search?term=…&limit=N (media=music): the tracks whose artist, track, album, composer and
 *   conductor together hold every word of the term (case and punctuation ignored), at most N, as
 *   {"resultCount": n, "results": […]}.
 * - GET artwork/…: a 1×1 image for any artwork URL (any size).
 *
 * Point the artwork search at `baseUrl` (system property calravel.itunes.baseUrl).
 */
class ItunesSearchReplacementServer : Dispatcher() {
    private val server = MockWebServer()

    val baseUrl: String
        get() = server.url("/").toString().trimEnd('/')

    fun start(port: Int = 0): ItunesSearchReplacementServer {
        server.dispatcher = this
        server.start(port)
        return this
    }

    override fun close() {
        server.close()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.url
        val base = "${url.scheme}://${url.host}:${url.port}"
        val path = url.encodedPath.trimStart('/')
        return when {
            path == "search" -> search(words(url.queryParameter("term").orEmpty()), url.queryParameter("limit")?.toIntOrNull() ?: 50, base)
            path.startsWith("artwork/") -> MockResponse.Builder().code(200).setHeader("Content-Type", "image/png")
                .body(Buffer().write(RbmReplacementServer.PIXEL_PNG)).build()
            else -> MockResponse.Builder().code(404).body("Not found").build()
        }
    }

    private fun search(terms: List<String>, limit: Int, base: String): MockResponse {
        val found = JsonArray()
        for (element in tracks(base)) {
            if (found.size() >= limit) break
            val track = element.asJsonObject
            val text = words(SEARCHED.joinToString(" ") { track.get(it)?.asString.orEmpty() }).toSet()
            if (terms.isNotEmpty() && text.containsAll(terms)) {
                track.addProperty("wrapperType", "track")
                track.addProperty("kind", "song")
                found.add(track)
            }
        }
        val body = JsonObject().apply {
            addProperty("resultCount", found.size())
            add("results", found)
        }
        return MockResponse.Builder().code(200).setHeader("Content-Type", "text/javascript; charset=utf-8").body(body.toString()).build()
    }

    private fun words(text: String): List<String> =
        text.lowercase(Locale.US).split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    private fun tracks(base: String): JsonArray {
        val stream = ItunesSearchReplacementServer::class.java.classLoader!!.getResourceAsStream("$DATA_DIR/tracks.json")
            ?: throw IllegalStateException("No data file tracks.json")
        return JsonParser.parseString(stream.bufferedReader().use { it.readText() }.replace("{base}", base)).asJsonObject.getAsJsonArray("results")
    }

    companion object {
        private const val DATA_DIR = "itunes-data"
        private val SEARCHED = listOf("artistName", "trackName", "collectionName", "composerName", "conductor")

        @JvmStatic
        fun main(args: Array<String>) {
            val server = ItunesSearchReplacementServer().start(args.firstOrNull()?.toInt() ?: 8485)
            println("iTunes search replacement serving at ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
