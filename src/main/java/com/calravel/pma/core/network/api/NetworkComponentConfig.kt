/*
 * Holds the product token that opens the User-Agent string built for the HTTP client.
 */
package com.calravel.pma.core.network.api

data class NetworkComponentConfig(
    val userAgentProductToken: String,
)
