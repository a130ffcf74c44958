/*
 * The HTTP verbs, each sent to OkHttp by its name.
 */
package com.calravel.pma.common.http.api

enum class HttpMethod {
    GET, POST, PATCH, DELETE
}
