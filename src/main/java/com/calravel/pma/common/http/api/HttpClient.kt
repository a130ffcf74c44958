package com.calravel.pma.common.http.api

import java.io.IOException
import okhttp3.Credentials

interface HttpClient {
    /**
     * Returns the response whatever its status code; throws [IOException] when no response arrives.
     */
    suspend fun fetch(request: HttpRequest): HttpResponse
}

/**
 * GET that only accepts a 2xx answer; any other code throws [IOException].
 */
suspend fun HttpClient.getString(url: String): String {
    val response = fetch(HttpRequest(url = url))
    if (response.code !in 200..299) {
        throw IOException("HTTP ${response.code} for $url")
    }
    return response.body
}

/**
 * Basic authorization value; user name and password are encoded as ISO-8859-1.
 */
fun basic(username: String, password: String): String = Credentials.basic(username, password)

/**
 * Basic authorization value with user name and password encoded as UTF-8.
 */
fun basicUtf8(username: String, password: String): String =
    Credentials.basic(username, password, Charsets.UTF_8)
