package com.calravel.stubs.pbsmvault

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.ZoneOffset
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest

/**
 * Replacement for PBS mvault (the station membership vault), which cannot be reached here. A
 * mockwebserver3 dispatcher that answers the membership filters the app calls from
 * stubs/pbsmvault-data/memberships.json (read through the class loader):
 *
 * - GET {stationId}/memberships/filter/uid/{pid}/: a JSON array of the memberships linked to that
 *   PBS profile; empty for a profile without membership.
 * - GET {stationId}/memberships/filter/email/{email}/: {"objects": [...]} of the memberships with
 *   that e-mail (ignoring case).
 *
 * Requests without HTTP Basic credentials get 401; an unknown station id gets 404 with "errors".
 * In the data, {isoDaysAgo:N} stands for a date N days before today (negative: after).
 *
 * Start: `MvaultReplacementServer().start()` and point the app's mvault base URL (system property
 * calravel.pbs.mvaultBaseUrl) at `baseUrl`.
 */
class MvaultReplacementServer : Dispatcher() {
    private val server = MockWebServer()

    /**
     * The address the app's mvault base URL is set to, without a trailing slash.
     */
    val baseUrl: String
        get() = server.url("/").toString().trimEnd('/')

    fun start(port: Int = 0): MvaultReplacementServer {
        server.dispatcher = this
        server.start(port)
        return this
    }

    override fun close() {
        server.close()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.headers["Authorization"]?.startsWith("Basic ") != true) {
            return json(401, JsonObject().apply { addProperty("errors", "Authentication credentials were not provided.") })
        }
        // {stationId}/memberships/filter/{uid|email}/{value}/
        val segments = request.url.pathSegments.filter { it.isNotEmpty() }
        if (segments.size != 5 || segments[1] != "memberships" || segments[2] != "filter") return notFound()
        val memberships = memberships()[segments[0]]?.asJsonArray ?: return notFound()
        val value = segments[4]
        return when (segments[3]) {
            "uid" -> json(200, select(memberships) { it.profileUid() == value })
            "email" -> json(200, JsonObject().apply {
                add("objects", select(memberships) { it.get("email").asString.equals(value, ignoreCase = true) })
            })
            else -> notFound()
        }
    }

    private fun select(memberships: JsonArray, filter: (JsonObject) -> Boolean): JsonArray =
        JsonArray().also { out -> memberships.map { it.asJsonObject }.filter(filter).forEach(out::add) }

    private fun JsonObject.profileUid(): String? =
        get("pbs_profile")?.takeIf { it.isJsonObject }?.asJsonObject?.get("UID")?.asString

    private fun memberships(): JsonObject {
        val stream = MvaultReplacementServer::class.java.classLoader!!.getResourceAsStream("$DATA_DIR/memberships.json")
            ?: throw IllegalStateException("No data file memberships.json")
        val today = LocalDate.now(ZoneOffset.UTC)
        val text = PLACEHOLDER.replace(stream.bufferedReader().use { it.readText() }) { m ->
            today.minusDays(m.groupValues[1].toLong()).atStartOfDay().atOffset(ZoneOffset.UTC).toString()
        }
        return JsonParser.parseString(text).asJsonObject
    }

    private fun notFound(): MockResponse = json(404, JsonObject().apply { addProperty("errors", "Not found.") })

    private fun json(code: Int, body: Any): MockResponse =
        MockResponse.Builder().code(code).setHeader("Content-Type", "application/json").body(body.toString()).build()

    companion object {
        private const val DATA_DIR = "pbsmvault-data"
        private val PLACEHOLDER = Regex("\\{isoDaysAgo:(-?\\d+)\\}")

        /**
         * Serves on the given port (default 8483) until the process is stopped.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = MvaultReplacementServer().start(args.firstOrNull()?.toInt() ?: 8483)
            println("mvault replacement serving at ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
