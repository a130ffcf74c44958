package com.calravel.pma.common.http.api

/**
 * Any status code, successful or not; [body] is the whole response text, empty when there is none.
 */
data class HttpResponse(
    val code: Int,
    val body: String,
)
