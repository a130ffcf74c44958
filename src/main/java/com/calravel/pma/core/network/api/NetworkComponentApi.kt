/*
 * Exposes the HTTP client that the network component provides to its consumers.
 */
package com.calravel.pma.core.network.api

import com.calravel.pma.common.http.api.HttpClient

@Suppress("unused")
interface NetworkComponentApi {
    fun httpClient(): HttpClient
}
