package com.calravel.commons.connection.http

import android.util.Log
import com.calravel.pma.common.http.app.BasicAuthenticator
import java.io.IOException
import okhttp3.Credentials
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * The app's shared OkHttp client and plain requests made with it. The client is replaced as a
 * whole when it is modified, so calls already made keep the client they started with.
 */
object Httpx {
    private const val TAG = "Httpx"

    @JvmField
    val MEDIA_TYPE_XML: MediaType = "application/xml; charset=utf-8".toMediaType()

    @Volatile
    private var client: OkHttpClient = OkHttpClient()

    @JvmStatic
    fun getClient(): OkHttpClient = client

    @JvmStatic
    @Synchronized
    fun modifyClient(modify: (OkHttpClient.Builder) -> OkHttpClient.Builder) {
        client = modify(client.newBuilder()).build()
    }

    /**
     * Answers a server's 401 challenge with these credentials from now on, for requests that
     * carry none of their own: a refused Authorization header, the request's or these, ends there.
     */
    @JvmStatic
    fun installBasicAuthenticator(login: String, password: String) {
        val credentials = BasicAuthenticator(login, password)
        modifyClient {
            it.authenticator { route, response ->
                if (response.request.header("Authorization") == null) credentials.authenticate(route, response) else null
            }
        }
    }

    /**
     * Installs nothing: certificate and host name checks stay as the platform and OkHttp make
     * them, for every host. (Providers are handled by the caller.)
     */
    @JvmStatic
    fun installSslGag() {
    }

    @JvmStatic
    fun request(url: String): RequestBuilder = RequestBuilder(url)

    /**
     * The body of a successful GET; the caller closes it.
     *
     * @throws IOException on a network failure or a status outside 2xx
     */
    @JvmStatic
    fun get(url: String): ResponseBody {
        val response = request(url).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code} for $url")
        }
        return response.body
    }

    /**
     * @throws IOException on a network failure or a status outside 2xx
     */
    @JvmStatic
    fun getString(url: String): String = get(url).use { it.string() }

    /**
     * As getString, with null instead of an exception.
     */
    @JvmStatic
    fun getStringQuietly(url: String): String? = try {
        getString(url)
    } catch (e: Exception) {
        Log.w(TAG, "GET $url failed", e)
        null
    }

    class RequestBuilder internal constructor(url: String) {
        private val builder = Request.Builder().url(url)

        fun post(body: RequestBody): RequestBuilder = apply { builder.post(body) }

        fun post(mediaType: MediaType, content: String): RequestBuilder = post(content.toRequestBody(mediaType))

        fun put(mediaType: MediaType, content: String): RequestBuilder = apply { builder.put(content.toRequestBody(mediaType)) }

        fun authBasic(login: String, password: String): RequestBuilder =
            apply { builder.header("Authorization", Credentials.basic(login, password)) }

        fun addHeader(name: String, value: String): RequestBuilder = apply { builder.addHeader(name, value) }

        fun headers(headers: Map<String, String>): RequestBuilder = apply { headers.forEach { (k, v) -> builder.header(k, v) } }

        /**
         * Sends the request with the current client. The response is returned whatever its
         * status; the caller closes it.
         */
        fun execute(): Response = client.newCall(builder.build()).execute()
    }
}
