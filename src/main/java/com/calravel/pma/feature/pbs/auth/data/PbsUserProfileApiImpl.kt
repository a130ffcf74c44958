/*
 * Fetches a user's profile with an HTTP GET and decodes the JSON body into a profile ID and email,
 * returned as a success result. The base URL comes from a system property when set, otherwise from
 * the default host, and the request carries the caller's token plus the configured application ID.
 */
package com.calravel.pma.feature.pbs.auth.data

import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.api.HttpMethod
import com.calravel.pma.common.http.api.HttpRequest
import com.calravel.pma.feature.pbs.auth.domain.OperationResult
import com.calravel.pma.feature.pbs.auth.domain.PbsUserProfileApi
import javax.inject.Inject
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * The Feature API provided for fetching a User's Profile from the PBS API.
 *
 * This API is not exposed to the whole App.
 */
internal class PbsUserProfileApiImpl @Inject constructor(
    cfg: PbsAuthFeatureConfiguration,
    private val httpClient: HttpClient,
) : PbsUserProfileApi {
    /**
     * Read once at construction and sent as the Application-Id header on every request.
     */
    private val applicationId = cfg.applicaionId
    private val jsonSerializer = Json {
        // Extra fields in the response body are skipped instead of failing decoding.
        ignoreUnknownKeys = true
    }

    override suspend fun getUserProfile(accessToken: String): OperationResult<Profile, Exception> {
        val httpResponse = httpClient.fetch(
            HttpRequest(
            url = (System.getProperty("calravel.pbs.profileBaseUrl") ?: "https://profile.services.pbs.org") + "/v2/user/profile/",
            method = HttpMethod.GET,
            headers = mapOf(
                "Authorization" to accessToken,
                "Application-Id" to applicationId,
            ),
        )
        )

        // A body missing profile, pid or email makes decoding throw instead of returning a result.
        val profileResponseJson = jsonSerializer.decodeFromString<ProfileResponseJson>(
            string = httpResponse.body
        )

        return OperationResult.Success(Profile(
            profileResponseJson.profile.pid,
            profileResponseJson.profile.email
        ))
    }

    /**
     * Mirrors a body shaped like {"profile":{"pid":"…","email":"…"}}.
     */
    @Serializable
    private data class ProfileResponseJson(
        val profile: ProfileObject,
    ) {

        @Serializable
        data class ProfileObject constructor(
            val pid: String,
            val email: String,
        )
    }
}
