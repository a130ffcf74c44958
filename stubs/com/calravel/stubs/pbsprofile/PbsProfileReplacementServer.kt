package com.calravel.stubs.pbsprofile

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest

/**
 * Replacement for the PBS profile service, which cannot be reached here. A mockwebserver3
 * dispatcher over the accounts of stubs/pbsprofile-data/accounts.json (read through the class
 * loader):
 *
 * - GET v2/user/profile/ with headers Authorization (an access token, optionally "Bearer "-prefixed)
 *   and Application-Id: {"profile": {pid, email, first_name, last_name}} of the token's account;
 *   401 for a token it did not issue, 400 without Application-Id.
 *
 * Access tokens come from [issueToken], which the sign-in stand-in (stubs/.../pbssso) calls when it
 * exchanges an authorization code.
 *
 * Start: `PbsProfileReplacementServer().start()` and point the app's profile base URL (system
 * property calravel.pbs.profileBaseUrl) at `baseUrl`.
 */
class PbsProfileReplacementServer : Dispatcher() {
    private val server = MockWebServer()
    private val tokens = ConcurrentHashMap<String, String>()

    /**
     * The address the app's profile base URL is set to, without a trailing slash.
     */
    val baseUrl: String
        get() = server.url("/").toString().trimEnd('/')

    fun start(port: Int = 0): PbsProfileReplacementServer {
        server.dispatcher = this
        server.start(port)
        return this
    }

    override fun close() {
        server.close()
    }

    /**
     * The account with that e-mail (ignoring case), or null.
     */
    fun findAccount(email: String): JsonObject? =
        accounts().firstOrNull { it.get("email").asString.equals(email, ignoreCase = true) }

    /**
     * A new access token of the account with [pid].
     */
    fun issueToken(pid: String): String {
        require(accounts().any { it.get("pid").asString == pid }) { "Unknown account $pid" }
        return UUID.randomUUID().toString().also { tokens[it] = pid }
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.url.encodedPath.trim('/') != "v2/user/profile") return json(404, error("Not found"))
        if (request.headers["Application-Id"].isNullOrBlank()) return json(400, error("Application-Id is required"))
        val token = request.headers["Authorization"]?.removePrefix("Bearer ")?.trim()
        val pid = token?.let { tokens[it] } ?: return json(401, error("Invalid access token"))
        val account = accounts().first { it.get("pid").asString == pid }
        return json(200, JsonObject().apply { add("profile", account) })
    }

    private fun accounts(): List<JsonObject> {
        val stream = PbsProfileReplacementServer::class.java.classLoader!!.getResourceAsStream("pbsprofile-data/accounts.json")
            ?: throw IllegalStateException("No data file accounts.json")
        return JsonParser.parseString(stream.bufferedReader().use { it.readText() }).asJsonObject
            .getAsJsonArray("accounts").map { it.asJsonObject }
    }

    private fun error(message: String) = JsonObject().apply { addProperty("error", message) }

    private fun json(code: Int, body: JsonObject): MockResponse =
        MockResponse.Builder().code(code).setHeader("Content-Type", "application/json").body(body.toString()).build()
}
