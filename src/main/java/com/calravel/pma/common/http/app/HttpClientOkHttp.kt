/*
 * Turns OkHttp's callback API into a suspending fetch. Each HttpRequest is converted by
 * toOkHttpRequest and enqueued, and the coroutine resumes with the status code and body, or with
 * the IOException. A non-2xx status is returned as a response, not thrown.
 */
package com.calravel.pma.common.http.app

import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.api.HttpMethod
import com.calravel.pma.common.http.api.HttpRequest
import com.calravel.pma.common.http.api.HttpResponse
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * [HttpClient] on OkHttp. The call runs on OkHttp's own threads; cancelling the coroutine cancels
 * the call. A non-null [userAgent] replaces OkHttp's User-Agent on every request.
 */
class HttpClientOkHttp(
    private val userAgent: String? = null,
    private val okHttpClient: OkHttpClient = OkHttpClient(),
) : HttpClient {

    /**
     * The call is created before suspending so that the cancellation handler and the callbacks
     * share it.
     */
    override suspend fun fetch(request: HttpRequest): HttpResponse {
        val call = okHttpClient.newCall(request.toOkHttpRequest())
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            // enqueue returns at once, and the callbacks run later on OkHttp's dispatcher threads.
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // This covers connection errors, timeouts and cancellation. A resume after the
                    // coroutine has been cancelled is ignored by the cancellable continuation.
                    continuation.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = try {
                        // use closes the response even when reading the body throws. The whole
                        // body is read into memory as a string.
                        response.use { HttpResponse(it.code, it.body.string()) }
                    } catch (e: IOException) {
                        continuation.resumeWithException(e)
                        // The early return prevents a second resume, because a continuation may
                        // resume only once.
                        return
                    }
                    continuation.resume(result)
                }
            })
        }
    }

    private fun HttpRequest.toOkHttpRequest(): Request {
        val builder = Request.Builder().url(url)
        headers.forEach { (name, value) -> builder.header(name, value) }
        // Added after the caller's headers, so it replaces any User-Agent the caller gave.
        userAgent?.let { builder.header("User-Agent", it) }
        val mediaType = headers.entries
            .firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }
            ?.value?.toMediaTypeOrNull()
        // POST and PATCH need a body in OkHttp, so a missing one is sent empty.
        val requestBody = when {
            // The string is encoded with the media type's charset, or UTF-8 when it names none.
            body != null -> body.toRequestBody(mediaType)
            method == HttpMethod.POST || method == HttpMethod.PATCH -> ByteArray(0).toRequestBody(mediaType)
            else -> null
        }
        // GET and DELETE without a body pass null and send no body.
        return builder.method(method.name, requestBody).build()
    }
}
