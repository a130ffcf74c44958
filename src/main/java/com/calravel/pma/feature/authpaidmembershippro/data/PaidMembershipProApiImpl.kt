/*
 * Talks to the membership server at config.endpoint over the injected HttpClient, decoding replies
 * with one shared lenient Json instance. authenticate posts the username and password as a JSON
 * body to the token route and returns only the email from the reply. checkMembershipLevelForUser
 * looks up the user's level by email, sending basic auth from the configured account, and reports
 * whether that level is allowed. The two calls share no state.
 */
package com.calravel.pma.feature.authpaidmembershippro.data

import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.api.HttpMethod
import com.calravel.pma.common.http.api.HttpRequest
import com.calravel.pma.common.http.api.basicUtf8
import com.calravel.pma.feature.authpaidmembershippro.app.MembershipFeatureQualifier
import com.calravel.pma.feature.authpaidmembershippro.entity.Config
import com.calravel.pma.feature.authpaidmembershippro.gw.PaidMembershipProApi

import java.net.URLEncoder
import javax.inject.Inject

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class PaidMembershipProApiImpl @Inject constructor(
    private val config: Config,
    @MembershipFeatureQualifier private val http: HttpClient,
) : PaidMembershipProApi {
    /**
     * ignoreUnknownKeys lets replies carry fields not declared in the data classes below without
     * failing to decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Property names match the JSON keys as sent; token and user_email must be present, and the
     * other two become null when absent.
     */
    @Serializable
    private data class JwtAuthResponse(
        val token: String,
        val user_email: String,
        val user_nicename: String? = null,
        val user_display_name: String? = null,
    )

    override suspend fun authenticate(username: String, password: String): String {
        val req = HttpRequest(
            url = "${config.endpoint}/wp-json/jwt-auth/v1/token",
            method = HttpMethod.POST,
            headers = mapOf("Content-Type" to "application/json"),
            body = buildJsonObject {
                put("username", username)
                put("password", password)
            }.toString(),
        )
        val res = http.fetch(req)
        /**
         * The token is decoded but not returned; a reply lacking token or user_email throws while
         * decoding.
         */
        return json.decodeFromString<JwtAuthResponse>(res.body).user_email
    }

    @Serializable
    private data class PaidMembershipProResponse(val id: Int)

    /**
     * A reply of {"id":3} gives true only if config.levels contains 3; any other id gives false.
     */
    override suspend fun checkMembershipLevelForUser(email: String): Boolean {
        /**
         * The email is URL-encoded as UTF-8 so characters such as '+' or '@' survive in the query
         * string.
         */
        val req = HttpRequest(
            url = "${config.endpoint}/wp-json/pmpro/v1/get_membership_level_for_user?email=" +
                URLEncoder.encode(email, Charsets.UTF_8.name()),
            headers = mapOf("Authorization" to basicUtf8(config.accountUsername, config.accountPassword)),
        )
        val res = http.fetch(req)
        // The endpoint answers with a bare "false" when the user has no membership level
        return if (res.body == "false")
            false
        else
            config.levels.contains(json.decodeFromString<PaidMembershipProResponse>(res.body).id)
    }

    companion object {
        private const val TAG = "AuthorizeUserUseCaseImp"
    }

}
