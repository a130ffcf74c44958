/*
 * Decodes a JSON string into a Response and ignores any keys that Response does not declare.
 */
package com.calravel.pma.feature.floridachannelschedule.data

import kotlinx.serialization.json.Json

internal class Parser {
    private val parser = Json {
        ignoreUnknownKeys = true
    }

    fun parse(string: String): Response {
        return parser.decodeFromString<Response>(string)
    }
}
