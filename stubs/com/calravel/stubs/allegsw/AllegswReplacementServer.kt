package com.calravel.stubs.allegsw

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest

/**
 * Replacement for the third-party membership service behind the membership login, which cannot be
 * reached here. A mockwebserver3 dispatcher over the members in stubs/allegsw-data/members.json
 * (read through the class loader):
 *
 * - POST api/v1/login with JSON username (or e-mail) and password: the member's e-mail and whether
 *   the membership is active; 401 for an unknown account or a wrong password.
 *
 * Start: `AllegswReplacementServer().start(port)` (0 picks a free port) and point the app's
 * endpoint setting at `baseUrl`; or run main to serve on port 8481 (the app's default) until stopped.
 */
class AllegswReplacementServer : Dispatcher() {
    private val server = MockWebServer()
    private val members = Json.parseToJsonElement(data("members.json")).jsonObject.getValue("members").jsonArray.map { it.jsonObject }

    val baseUrl: String
        get() = server.url("/").toString().trimEnd('/')

    fun start(port: Int = 0): AllegswReplacementServer {
        server.dispatcher = this
        server.start(port)
        return this
    }

    override fun close() {
        server.close()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.url.encodedPath.trimStart('/') != "api/v1/login" || request.method != "POST") {
            return json(404, """{"error":"not_found"}""")
        }
        val body = runCatching { Json.parseToJsonElement(request.body?.utf8().orEmpty()).jsonObject }.getOrNull()
        val username = body?.get("username")?.jsonPrimitive?.content.orEmpty()
        val password = body?.get("password")?.jsonPrimitive?.content.orEmpty()
        val member = members.firstOrNull { text(it, "username") == username || text(it, "email") == username }
        if (member == null || text(member, "password") != password) {
            return json(401, """{"error":"invalid_credentials"}""")
        }
        return json(200, buildJsonObject {
            put("email", text(member, "email"))
            put("active", member.getValue("active").jsonPrimitive.boolean)
        }.toString())
    }

    companion object {
        private const val DATA_DIR = "allegsw-data"

        private fun data(name: String): String =
            (AllegswReplacementServer::class.java.classLoader!!.getResourceAsStream("$DATA_DIR/$name")
                ?: throw IllegalStateException("No data file $name")).bufferedReader().use { it.readText() }

        private fun text(obj: JsonObject, name: String): String = obj[name]?.jsonPrimitive?.content.orEmpty()

        private fun json(code: Int, body: String): MockResponse =
            MockResponse.Builder().code(code).setHeader("Content-Type", "application/json").body(body).build()

        /**
         * Serves on the given port (default 8481) until the process is stopped.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = AllegswReplacementServer().start(args.firstOrNull()?.toInt() ?: 8481)
            println("Membership service replacement serving at ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
