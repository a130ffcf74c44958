package com.calravel.pma.common.http.api

/**
 * A "Content-Type" header, when present, becomes the media type of [body].
 */
data class HttpRequest(
    val url: String,
    val method: HttpMethod = HttpMethod.GET,
    val headers: Map<String, String> = emptyMap(),
    val body: String? = null,
)
