package com.calravel.stubs.pbssso

import com.calravel.stubs.pbsprofile.PbsProfileReplacementServer
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * Stand-in for the PBS account sign-in service (OpenID Connect), which cannot be reached here. It
 * does the service's part of the authorization-code flow that AppAuth runs, over HTTPS (AppAuth
 * talks https only) with a certificate made at start; [trustInThisProcess] makes this process's
 * HttpsURLConnection trust it.
 *
 * - GET {customerId}/login/authorize (client_id, redirect_uri, response_type=code, state,
 *   code_challenge): what the browser shows. The account given to [signIn] (as if its owner had
 *   typed it in) gets a code: 302 to redirect_uri?code&state; with nobody signed in,
 *   error=access_denied.
 * - POST {customerId}/login/token (authorization_code grant with PKCE): the code's access token,
 *   issued by the profile replacement; 400 invalid_grant for an unknown or used code, another
 *   redirect_uri or client, or a verifier that does not match.
 * - GET {customerId}/auth-ui/logout (client_id, post_logout_redirect_uri, state): ends the browser
 *   session, 302 to post_logout_redirect_uri?state.
 *
 * Start: `PbsSignInStandIn(profileServer).start()` and point the app's sign-in base URL (system
 * property calravel.pbs.ssoBaseUrl) at `baseUrl`.
 */
class PbsSignInStandIn(private val profiles: PbsProfileReplacementServer) : Dispatcher() {
    private val server = MockWebServer()
    private val certificate = HeldCertificate.Builder()
        .addSubjectAlternativeName("localhost")
        .addSubjectAlternativeName("127.0.0.1")
        .build()
    private val codes = ConcurrentHashMap<String, Grant>()

    @Volatile
    private var signedInPid: String? = null

    private class Grant(val pid: String, val clientId: String, val redirectUri: String, val challenge: String?)

    /**
     * The address the app's sign-in base URL is set to, without a trailing slash.
     */
    val baseUrl: String
        get() = server.url("/").toString().trimEnd('/')

    fun start(port: Int = 0): PbsSignInStandIn {
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory())
        server.dispatcher = this
        server.start(port)
        return this
    }

    override fun close() {
        server.close()
    }

    fun trustInThisProcess() {
        val trusted = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
        HttpsURLConnection.setDefaultSSLSocketFactory(trusted.sslSocketFactory())
    }

    /**
     * The account that the next authorization signs in, by e-mail; null signs out of the browser.
     */
    fun signIn(email: String?) {
        signedInPid = email?.let { requireNotNull(profiles.findAccount(it)) { "No account $it" }.get("pid").asString }
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.url
        val path = url.pathSegments.filter { it.isNotEmpty() }.drop(1).joinToString("/")
        return when (path) {
            "login/authorize" -> authorize(url)
            "login/token" -> token(formOf(request))
            "auth-ui/logout" -> logout(url)
            else -> MockResponse.Builder().code(404).build()
        }
    }

    private fun authorize(url: HttpUrl): MockResponse {
        val redirect = url.queryParameter("redirect_uri") ?: return json(400, error("invalid_request"))
        val state = url.queryParameter("state")
        val pid = signedInPid
        val target = if (pid == null || url.queryParameter("response_type") != "code") {
            "$redirect?error=access_denied" + (state?.let { "&state=$it" } ?: "")
        } else {
            val code = UUID.randomUUID().toString()
            codes[code] = Grant(pid, url.queryParameter("client_id").orEmpty(), redirect, url.queryParameter("code_challenge"))
            "$redirect?code=$code" + (state?.let { "&state=$it" } ?: "")
        }
        return MockResponse.Builder().code(302).setHeader("Location", target).build()
    }

    private fun token(form: Map<String, String>): MockResponse {
        val grant = form["code"]?.let { codes.remove(it) }
        val verifierOk = grant?.challenge == null || form["code_verifier"]?.let { challengeOf(it) } == grant.challenge
        if (form["grant_type"] != "authorization_code" || grant == null || !verifierOk ||
            form["redirect_uri"] != grant.redirectUri || form["client_id"] != grant.clientId
        ) {
            return json(400, error("invalid_grant"))
        }
        return json(200, JsonObject().apply {
            addProperty("access_token", profiles.issueToken(grant.pid))
            addProperty("token_type", "Bearer")
            addProperty("expires_in", 3600)
            addProperty("scope", "openid email profile")
        })
    }

    private fun logout(url: HttpUrl): MockResponse {
        signedInPid = null
        val redirect = url.queryParameter("post_logout_redirect_uri") ?: return json(400, error("invalid_request"))
        val state = url.queryParameter("state")
        return MockResponse.Builder().code(302).setHeader("Location", redirect + (state?.let { "?state=$it" } ?: "")).build()
    }

    private fun challengeOf(verifier: String): String =
        Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    private fun formOf(request: RecordedRequest): Map<String, String> {
        val query = request.body?.utf8().orEmpty()
        val parsed = "http://form/?$query".toHttpUrl()
        return parsed.queryParameterNames.associateWith { parsed.queryParameter(it).orEmpty() }
    }

    private fun error(code: String) = JsonObject().apply { addProperty("error", code) }

    private fun json(code: Int, body: JsonObject): MockResponse =
        MockResponse.Builder().code(code).setHeader("Content-Type", "application/json").body(body.toString()).build()
}
