/*
 * Wraps the remote user and device-authorization endpoints. Each public method builds an
 * HttpRequest, sends it through the shared HttpClient and turns the status code into a result or
 * an exception. Every method except createUser gets credentials from credentialsProvider on each
 * call and sends them as Basic auth. Request and response bodies are XML, converted by
 * UserXmlSerializer and DeviceAuthXmlSerializer. Most methods turn 400 into an
 * RbmRequestErrorException carrying the response body and 401 into AuthenticationException, and
 * every method turns any status it does not list into IOException.
 */
package com.calravel.pma.common.rbmclient.data

import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.api.HttpMethod
import com.calravel.pma.common.http.api.HttpRequest
import com.calravel.pma.common.http.api.HttpResponse
import com.calravel.pma.common.http.api.basic
import com.calravel.pma.common.rbmclient.api.AuthenticationException
import com.calravel.pma.common.rbmclient.api.RbmRequestErrorException
import com.calravel.pma.common.rbmclient.api.RbmUserApi
import com.calravel.pma.common.rbmclient.entity.Credentials
import com.calravel.pma.common.rbmclient.entity.DeviceAuthorization
import com.calravel.pma.common.rbmclient.entity.User
import java.io.IOException

class RbmUserApiImpl(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val apiKey: String,
    private val credentialsProvider: () -> Credentials?
) : RbmUserApi {

    private fun getUserUrl(): String = "$baseUrl/api/v3/user.xml"

    /**
     * createUser needs no credentials. It validates first, so a bad User fails with
     * IllegalArgumentException before any network call. On any 2xx it returns the login and
     * password from the submitted User and ignores the response body.
     */
    override suspend fun createUser(user: User): Credentials {
        requireValidForCreate(user)
        
        val request = HttpRequest(
            url = getUserUrl(),
            method = HttpMethod.POST,
            headers = apiKeyHeaders() + xmlContentTypeHeader(),
            body = UserXmlSerializer.serialize(user)
        )
        
        val response = httpClient.fetch(request)
        
        when (response.code) {
            in 200..299 -> {
                return Credentials(
                    username = user.login,
                    password = user.password!!
                )
            }
            400 -> throwRbmError(response)
            401 -> throw AuthenticationException()
            else -> throw IOException("Unexpected: ${response.code}")
        }
    }

    override suspend fun getUser(): User {
        val credentials = requireCredentials()
        
        val request = HttpRequest(
            url = getUserUrl(),
            method = HttpMethod.GET,
            headers = apiKeyHeaders() + basicAuthHeader(credentials)
        )
        
        val response = httpClient.fetch(request)
        
        return when (response.code) {
            // Only an exact 200 yields a User; other 2xx codes such as 204 fall to the else branch
            // and raise IOException.
            200 -> UserXmlSerializer.deserialize(response.body)
            400 -> throwRbmError(response)
            401 -> throw AuthenticationException()
            else -> throw IOException("Unexpected: ${response.code}")
        }
    }

    override suspend fun updateUser(user: User) {
        val credentials = requireCredentials()
        
        val request = HttpRequest(
            url = getUserUrl(),
            method = HttpMethod.PATCH,
            headers = apiKeyHeaders() + basicAuthHeader(credentials) + xmlContentTypeHeader(),
            body = UserXmlSerializer.serialize(user)
        )
        
        val response = httpClient.fetch(request)
        
        when (response.code) {
            in 200..299 -> return
            400 -> throwRbmError(response)
            401 -> throw AuthenticationException()
            else -> throw IOException("Unexpected: ${response.code}")
        }
    }

    override suspend fun deleteUser() {
        val credentials = requireCredentials()
        
        val request = HttpRequest(
            url = getUserUrl(),
            method = HttpMethod.DELETE,
            headers = apiKeyHeaders() + basicAuthHeader(credentials)
        )
        
        val response = httpClient.fetch(request)
        
        when (response.code) {
            in 200..299 -> return
            400 -> throwRbmError(response)
            401 -> throw AuthenticationException()
            else -> throw IOException("Unexpected: ${response.code}")
        }
    }

    override suspend fun requestDeviceCode(stationId: Int, browserLogin: Boolean): DeviceAuthorization {
        val credentials = requireCredentials()
        
        val deviceAuth = DeviceAuthorization().apply {
            this.stationId = stationId
            // browserLogin is set only when true, so passing false leaves the DeviceAuthorization
            // default as it is.
            if (browserLogin) {
                this.browserLogin = true
            }
        }
        
        val request = HttpRequest(
            url = "$baseUrl/oauth/device/code",
            method = HttpMethod.POST,
            headers = apiKeyHeaders() + basicAuthHeader(credentials) + xmlContentTypeHeader(),
            body = DeviceAuthXmlSerializer.serialize(deviceAuth)
        )
        
        val response = httpClient.fetch(request)
        
        return when (response.code) {
            in 200..299 -> DeviceAuthXmlSerializer.deserialize(response.body)
            400 -> throwRbmError(response)
            401 -> throw AuthenticationException()
            // Unlike the user endpoints, this endpoint also reports 404 as an
            // RbmRequestErrorException carrying the response body.
            404 -> throwRbmError(response)
            else -> throw IOException("Unexpected: ${response.code}")
        }
    }

    override suspend fun pollDeviceCode(deviceCode: String): DeviceAuthorization {
        val credentials = requireCredentials()
        
        val deviceAuth = DeviceAuthorization().apply {
            this.deviceCode = deviceCode
        }
        
        val request = HttpRequest(
            url = "$baseUrl/oauth/device/poll",
            method = HttpMethod.POST,
            headers = apiKeyHeaders() + basicAuthHeader(credentials) + xmlContentTypeHeader(),
            body = DeviceAuthXmlSerializer.serialize(deviceAuth)
        )
        
        val response = httpClient.fetch(request)
        
        // Polling treats 202, 403, 410 and 429 as normal outcomes and parses them with
        // deserializePollResponse, so callers receive a DeviceAuthorization instead of an
        // exception. Only 200 is parsed as a full authorization. 400 is not listed here, so it
        // ends up as IOException.
        return when (response.code) {
            200 -> DeviceAuthXmlSerializer.deserialize(response.body)
            202 -> DeviceAuthXmlSerializer.deserializePollResponse(response.body)
            401 -> throw AuthenticationException()
            403 -> DeviceAuthXmlSerializer.deserializePollResponse(response.body)
            410 -> DeviceAuthXmlSerializer.deserializePollResponse(response.body)
            429 -> DeviceAuthXmlSerializer.deserializePollResponse(response.body)
            else -> throw IOException("Unexpected: ${response.code}")
        }
    }

    /**
     * The API key goes on every request, including createUser, which sends no Authorization
     * header.
     */
    private fun apiKeyHeaders(): Map<String, String> = mapOf("X-RBM-API-KEY" to apiKey)

    private fun basicAuthHeader(creds: Credentials): Map<String, String> =
        mapOf("Authorization" to basic(creds.username, creds.password))

    private fun xmlContentTypeHeader(): Map<String, String> = mapOf("Content-Type" to "application/xml")

    /**
     * Credentials are read from the provider on each call, so a later login or logout takes effect
     * without rebuilding this object. A null result means there is no session and is raised as
     * AuthenticationException.
     */
    private fun requireCredentials(): Credentials {
        return credentialsProvider() ?: throw AuthenticationException("Not logged in")
    }

    /**
     * Each require throws IllegalArgumentException with its own message, and the first failing
     * check decides which message is thrown.
     */
    private fun requireValidForCreate(user: User) {
        require(user.login.isNotBlank()) { "login must not be blank" }
        require(!user.password.isNullOrBlank()) { "password must not be blank" }
        require(!user.passwordConfirmation.isNullOrBlank()) { "passwordConfirmation required" }
    }

    /**
     * Because this returns Nothing, the when branches can call it as an expression in methods that
     * return User or DeviceAuthorization.
     */
    private fun throwRbmError(response: HttpResponse): Nothing {
        throw RbmRequestErrorException(response.body)
    }
}
