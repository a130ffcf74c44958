package com.calravel.stubs.pmpro

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest

/**
 * Replacement for a station's WordPress site with Paid Memberships Pro and its JWT login, which
 * cannot be reached here. A mockwebserver3 dispatcher over the accounts in
 * stubs/pmpro-data/site.json (read through the class loader):
 *
 * - POST wp-json/jwt-auth/v1/token with JSON username (or e-mail) and password: a signed token and
 *   the user's e-mail for a known user with that password; 403 with the plugin's error otherwise.
 * - GET wp-json/pmpro/v1/get_membership_level_for_user?email=: only with the reader account's HTTP
 *   Basic login (401 otherwise); the level held by the user with that e-mail, or false.
 *
 * Start: `PaidMembershipProReplacementServer().start(port)` (0 picks a free port) and point the
 * app's endpoint setting at `baseUrl`; or run main to serve on a fixed port until stopped.
 */
class PaidMembershipProReplacementServer : Dispatcher() {
    private val server = MockWebServer()
    private val site: JsonObject = Json.parseToJsonElement(data("site.json")).jsonObject
    private val users = site.getValue("users").jsonArray.map { it.jsonObject }
    private val levels = site.getValue("levels").jsonArray.map { it.jsonObject }
    private val secret = SecretKeySpec(java.util.UUID.randomUUID().toString().toByteArray(), "HmacSHA256")

    val baseUrl: String
        get() = server.url("/").toString().trimEnd('/')

    fun start(port: Int = 0): PaidMembershipProReplacementServer {
        server.dispatcher = this
        server.start(port)
        return this
    }

    override fun close() {
        server.close()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.url.encodedPath.trimStart('/')
        return when {
            path == "wp-json/jwt-auth/v1/token" && request.method == "POST" -> token(request)
            path == "wp-json/pmpro/v1/get_membership_level_for_user" -> level(request)
            else -> json(404, error("rest_no_route", "No route was found matching the URL and request method.", 404))
        }
    }

    private fun token(request: RecordedRequest): MockResponse {
        val body = runCatching { Json.parseToJsonElement(request.body?.utf8().orEmpty()).jsonObject }.getOrNull()
        val username = body?.get("username")?.jsonPrimitive?.content.orEmpty()
        val password = body?.get("password")?.jsonPrimitive?.content.orEmpty()
        val user = users.firstOrNull { text(it, "username") == username || text(it, "email") == username }
        if (user == null || text(user, "password") != password) {
            return json(403, error("[jwt_auth] incorrect_password", "The username or password you entered is incorrect.", 403))
        }
        return json(200, buildJsonObject {
            put("token", sign(text(user, "username")))
            put("user_email", text(user, "email"))
            put("user_nicename", text(user, "username"))
            put("user_display_name", text(user, "display_name"))
        }.toString())
    }

    private fun level(request: RecordedRequest): MockResponse {
        val reader = site.getValue("reader").jsonObject
        val expected = "Basic " + Base64.getEncoder()
            .encodeToString("${text(reader, "username")}:${text(reader, "password")}".toByteArray(Charsets.UTF_8))
        if (request.headers["Authorization"] != expected) {
            return json(401, error("rest_forbidden", "Sorry, you are not allowed to do that.", 401))
        }
        val email = request.url.queryParameter("email").orEmpty()
        val levelId = users.firstOrNull { text(it, "email").equals(email, ignoreCase = true) }
            ?.get("level")?.jsonPrimitive?.intOrNull
        val level = levels.firstOrNull { it.getValue("id").jsonPrimitive.int == levelId } ?: return json(200, "false")
        return json(200, level.toString())
    }

    /**
     * A JWT-shaped token: header and claims signed with this server's key.
     */
    private fun sign(username: String): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"typ":"JWT","alg":"HS256"}""".toByteArray())
        val claims = enc.encodeToString(buildJsonObject {
            put("iat", System.currentTimeMillis() / 1000)
            put("user", username)
        }.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(secret) }
        return "$header.$claims.${enc.encodeToString(mac.doFinal("$header.$claims".toByteArray()))}"
    }

    companion object {
        private const val DATA_DIR = "pmpro-data"

        private fun data(name: String): String =
            (PaidMembershipProReplacementServer::class.java.classLoader!!.getResourceAsStream("$DATA_DIR/$name")
                ?: throw IllegalStateException("No data file $name")).bufferedReader().use { it.readText() }

        private fun text(obj: JsonObject, name: String): String = obj[name]?.jsonPrimitive?.content.orEmpty()

        private fun error(code: String, message: String, status: Int): String = buildJsonObject {
            put("code", code)
            put("message", message)
            put("data", buildJsonObject { put("status", status) })
        }.toString()

        private fun json(code: Int, body: String): MockResponse =
            MockResponse.Builder().code(code).setHeader("Content-Type", "application/json; charset=UTF-8").body(body).build()

        /**
         * Serves on the given port (default 8482) until the process is stopped.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = PaidMembershipProReplacementServer().start(args.firstOrNull()?.toInt() ?: 8482)
            println("Paid Memberships Pro replacement serving at ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
