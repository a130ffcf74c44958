package com.calravel.pma.feature.allegsw.membership.view

import android.content.Context
import com.calravel.R
import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.api.HttpMethod
import com.calravel.pma.common.http.api.HttpRequest
import com.calravel.pma.common.http.app.HttpClientOkHttp
import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The third-party membership login: a member whose membership is active is kept here, and counts
 * as authorized for the station's authenticated content.
 */
object AllegswLoginIntegration {
    /**
     * The system property that sets the membership service's address for a run.
     */
    const val ENDPOINT_PROPERTY = "calravel.allegsw.endpoint"

    private const val PREFS_NAME = "allegsw_membership"
    private const val KEY_EMAIL = "email"

    enum class LoginResult { AUTHORIZED, NO_ACCESS, REFUSED }

    @JvmStatic
    fun isAuthorized(context: Context): Boolean = member(context) != null

    /**
     * The e-mail of the member logged in, or null.
     */
    fun member(context: Context): String? = prefs(context).getString(KEY_EMAIL, null)

    /**
     * Asks the service about the account; only an active membership is kept.
     *
     * @throws IOException when the service does not answer as expected
     */
    suspend fun login(context: Context, username: String, password: String, http: HttpClient = HttpClientOkHttp()): LoginResult {
        val response = http.fetch(
            HttpRequest(
                url = "${endpoint(context)}/api/v1/login",
                method = HttpMethod.POST,
                headers = mapOf("Content-Type" to "application/json"),
                body = buildJsonObject {
                    put("username", username)
                    put("password", password)
                }.toString(),
            )
        )
        return when (response.code) {
            200 -> {
                val member = Json.parseToJsonElement(response.body).jsonObject
                if (member["active"]?.jsonPrimitive?.boolean == true) {
                    prefs(context).edit().putString(KEY_EMAIL, member.getValue("email").jsonPrimitive.content).apply()
                    LoginResult.AUTHORIZED
                } else {
                    LoginResult.NO_ACCESS
                }
            }
            401, 403 -> LoginResult.REFUSED
            else -> throw IOException("Membership service answered ${response.code}")
        }
    }

    fun logout(context: Context) {
        prefs(context).edit().remove(KEY_EMAIL).apply()
    }

    private fun endpoint(context: Context): String =
        (System.getProperty(ENDPOINT_PROPERTY) ?: context.getString(R.string.allegsw__endpoint)).trimEnd('/')

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
