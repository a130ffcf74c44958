package com.calravel.pma.common.pbsmvaultapi.data

class PbsMvaultApiConfig(
    val stationId: String,
    val apiKey: String,
    val apiSecret: String,
    val baseUrl: String = DEFAULT_BASE_URL
) {
    companion object {
        private const val DEFAULT_BASE_URL = "https://mvault.services.pbs.org/api"
    }
}
